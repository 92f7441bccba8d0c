// Stand-in for the Bukkit API / server host: a player placing a block, written for this plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends CancellableBlockEvent {
    private final ItemStack itemInHand;
    private final Player player;
    private final EquipmentSlot hand;

    public BlockPlaceEvent(Block placed, BlockState replaced, Block against, ItemStack itemInHand, Player player,
            boolean canBuild, EquipmentSlot hand) {
        // The replaced state, against block and canBuild are dropped, unlike Bukkit.
        super(placed);
        this.itemInHand = itemInHand;
        this.player = player; this.hand = hand;
    }

    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
    public EquipmentSlot getHand() { return hand; }
}
