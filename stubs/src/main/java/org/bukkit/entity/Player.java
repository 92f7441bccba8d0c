// Stand-in for the Bukkit API / server host: a player, written for this plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player extends HumanEntity {
    int getLevel();
    void setLevel(int level);
    Location getBedSpawnLocation();
    void setBedSpawnLocation(Location location);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    void chat(String message);
}
