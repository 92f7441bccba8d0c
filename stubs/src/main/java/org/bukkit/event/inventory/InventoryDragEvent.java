// Stand-in for the Bukkit API / server host: a drag across inventory slots, written for this plug-in's calls.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.Map;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final Map<Integer, ItemStack> addedItems;

    /**
     * The cursor stacks and right-click flag are dropped here; Bukkit keeps them.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right,
            Map<Integer, ItemStack> slots) {
        super(what);
        this.addedItems = slots;
    }

    public Map<Integer, ItemStack> getNewItems() { return Collections.unmodifiableMap(addedItems); }
}
