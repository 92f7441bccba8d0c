// Stand-in for the Bukkit API / server host: a hopper picking up an item, written for this plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryPickupItemEvent extends Event implements Cancellable {
    private final Item item;
    private boolean cancel;

    /**
     * The inventory argument is dropped here; Bukkit keeps it.
     */
    public InventoryPickupItemEvent(Inventory inventory, Item item) { this.item = item; }

    public Item getItem() { return item; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
