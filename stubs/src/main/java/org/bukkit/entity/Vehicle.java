// Stand-in for the Bukkit API / server host: a vehicle, written for this plug-in's calls.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
