// Stand-in for the Bukkit API / server host: a loaded world, written for this plug-in's calls.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WorldLoadEvent extends Event {
    private final World world;
    public WorldLoadEvent(World world) { this.world = world; }
    public World getWorld() { return world; }
}
