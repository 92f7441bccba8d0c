// Stand-in for the Bukkit API / server host: a block update, written for this plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockPhysicsEvent extends CancellableBlockEvent {
    private final Material changed;

    public BlockPhysicsEvent(Block block, Material changed) {
        super(block);
        this.changed = changed;
    }

    public Material getChangedType() { return changed; }
}
