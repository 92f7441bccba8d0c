// Stand-in for the Bukkit API / server host: a crafting grid about to show its result, written for this plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {
    private final CraftingInventory matrix;

    /**
     * isRepair is dropped here; Bukkit keeps it.
     */
    public PrepareItemCraftEvent(CraftingInventory what, InventoryView view, boolean isRepair) {
        super(view);
        this.matrix = what;
    }

    @Override public CraftingInventory getInventory() { return matrix; }
    public Recipe getRecipe() { return matrix.getRecipe(); }
}
