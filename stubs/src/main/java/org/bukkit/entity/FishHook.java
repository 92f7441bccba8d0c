// Stand-in for the Bukkit API / server host: a fishing hook, written for this plug-in's calls.
package org.bukkit.entity;

public interface FishHook extends Projectile {
}
