// Stand-in for the Bukkit API / server host: a block update, written for this plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
    private final Material changed;
    private boolean cancel;

    public BlockPhysicsEvent(Block block, Material changed) {
        super(block);
        this.changed = changed;
    }

    public Material getChangedType() { return changed; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
