// Stand-in for the Bukkit API / server host: a mob, written for this plug-in's calls.
package org.bukkit.entity;

public interface Creature extends LivingEntity {
}
