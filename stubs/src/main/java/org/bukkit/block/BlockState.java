// Stand-in for the Bukkit API / server host: a snapshot of a block, written for this plug-in's calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface BlockState {
    Block getBlock();
    Material getType();
    Location getLocation();
    World getWorld();
    boolean update();
}
