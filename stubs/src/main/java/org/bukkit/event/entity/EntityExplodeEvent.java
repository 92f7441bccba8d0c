// Stand-in for the Bukkit API / server host: an explosion, written for this plug-in's calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityExplodeEvent extends CancellableEntityEvent {
    private final List<Block> blocks;

    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) {
        // Location and yield are dropped here, unlike Bukkit.
        super(what);
        this.blocks = blocks;
    }

    public List<Block> blockList() { return blocks; }
}
