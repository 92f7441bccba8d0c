// Stand-in for the Bukkit API / server host: a liquid flowing into a block, written for this plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends CancellableBlockEvent {
    private final Block to;

    public BlockFromToEvent(Block block, Block toBlock) {
        super(block);
        this.to = toBlock;
    }

    public Block getToBlock() { return to; }
}
