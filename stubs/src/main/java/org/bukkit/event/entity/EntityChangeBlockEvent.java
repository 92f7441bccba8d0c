// Stand-in for the Bukkit API / server host: an entity changing a block, written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends CancellableEntityEvent {
    private final Block block;
    private final Material to;

    public EntityChangeBlockEvent(Entity what, Block block, Material to) {
        super(what);
        this.block = block; this.to = to;
    }

    public Block getBlock() { return block; }
    public Material getTo() { return to; }
}
