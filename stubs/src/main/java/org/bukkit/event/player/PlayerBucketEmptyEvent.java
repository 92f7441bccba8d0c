// Stand-in for the Bukkit API / server host: a player emptying a bucket, written for this plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerBucketEmptyEvent extends CancellablePlayerEvent {
    private final Block blockClicked;

    /**
     * Face, bucket and hand item are dropped here; Bukkit keeps them.
     */
    public PlayerBucketEmptyEvent(Player who, Block blockClicked, BlockFace blockFace, Material bucket, ItemStack itemInHand) {
        super(who);
        this.blockClicked = blockClicked;
    }

    public Block getBlockClicked() { return blockClicked; }
}
