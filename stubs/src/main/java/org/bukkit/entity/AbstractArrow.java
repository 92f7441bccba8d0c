// Stand-in for the Bukkit API / server host: an arrow-like projectile, written for this plug-in's calls.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
}
