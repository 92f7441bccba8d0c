// Stand-in for the Bukkit API / server host: the base of block events, written for this plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    protected Block block;
    public BlockEvent(Block block) { this.block = block; }
    public final Block getBlock() { return block; }
}
