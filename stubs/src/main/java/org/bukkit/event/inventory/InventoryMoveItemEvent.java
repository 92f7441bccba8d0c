// Stand-in for the Bukkit API / server host: a block moving an item between inventories (a hopper), written for this plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event implements Cancellable {
    private final ItemStack item;
    private final Inventory destination;
    private boolean cancel;

    /**
     * Source inventory and initiator flag are dropped here; Bukkit keeps both.
     */
    public InventoryMoveItemEvent(Inventory sourceInventory, ItemStack itemStack, Inventory destinationInventory,
            boolean didSourceInitiate) {
        this.item = itemStack; this.destination = destinationInventory;
    }

    public ItemStack getItem() { return item.clone(); }
    public Inventory getDestination() { return destination; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
