// Stand-in for the Bukkit API / server host: what can shoot a projectile, written for this plug-in's calls.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
