// Stand-in for the Bukkit API / server host: an arrow, written for this plug-in's calls.
package org.bukkit.entity;

public interface Arrow extends AbstractArrow {
}
