// Stand-in for the Bukkit API / server host: a boat, written for this plug-in's calls.
package org.bukkit.entity;

import org.bukkit.TreeSpecies;

public interface Boat extends Vehicle {
    TreeSpecies getWoodType();
}
