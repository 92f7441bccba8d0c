// Stand-in for the Bukkit API / server host: a falling block, written for this plug-in's calls.
package org.bukkit.entity;

public interface FallingBlock extends Entity {
}
