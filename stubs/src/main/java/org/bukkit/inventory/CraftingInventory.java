// Stand-in for the Bukkit API / server host: a crafting grid with its result slot, written for this plug-in's calls.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
    private final Recipe recipe;

    public CraftingInventory(InventoryHolder holder, ItemStack[] matrix, Recipe recipe) {
        super(holder, InventoryType.WORKBENCH, 10, "Crafting");
        this.recipe = recipe;
        for (int i = 0; i < 9; i++) setItem(i + 1, i < matrix.length ? matrix[i] : null);
        setResult(recipe == null ? null : recipe.getResult());
    }

    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, 10); }
    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack item) { setItem(0, item); }
    public Recipe getRecipe() { return recipe; }
}
