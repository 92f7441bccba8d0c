// Stand-in for the Bukkit API / server host: a shapeless crafting recipe, written for this plug-in's calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * Adds matches, which Bukkit lacks: it pairs each non-air item with a distinct ingredient by
 * backtracking. addIngredient takes any count, where Bukkit refuses more than nine.
 */
public class ShapelessRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;
    private final List<RecipeChoice> ingredients = new ArrayList<>();
    private String group = "";

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    public ShapelessRecipe addIngredient(Material ingredient) { return addIngredient(new RecipeChoice.MaterialChoice(ingredient)); }

    public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
        ingredients.add(ingredient);
        return this;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> out = new ArrayList<>();
        for (RecipeChoice r : ingredients) out.add(r.getItemStack());
        return out;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return output.clone(); }
    public void setGroup(String group) { this.group = group; }

    public boolean matches(ItemStack[] grid9) {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack i : grid9) if (i != null && !i.getType().isAir()) items.add(i);
        if (items.size() != ingredients.size()) return false;
        return assign(items, 0, new boolean[items.size()]);
    }

    private boolean assign(List<ItemStack> items, int n, boolean[] used) {
        if (n == ingredients.size()) return true;
        for (int i = 0; i < items.size(); i++) {
            if (!used[i] && ingredients.get(n).test(items.get(i))) {
                used[i] = true;
                if (assign(items, n + 1, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }
}
