// Stand-in for the Bukkit API / server host: a shared cancel flag for the block events (not in the real API), written for this plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

abstract class CancellableBlockEvent extends BlockEvent implements Cancellable {
    private boolean cancel;
    CancellableBlockEvent(Block block) { super(block); }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
