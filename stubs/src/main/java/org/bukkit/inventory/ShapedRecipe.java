// Stand-in for the Bukkit API / server host: a shaped crafting recipe, written for this plug-in's calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * Adds matches, which Bukkit's class lacks. It trims the grid to the box of filled slots and needs
 * that box to be the shape's size, so a one-by-two shape in slots 4 and 7 matches. Letters without
 * an ingredient must stay empty, and the mirrored shape the game also accepts is not tried.
 */
public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows;
    private Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();
    private String group = "";

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("a shape has 1 to 3 rows");
        int width = shape[0].length();
        Map<Character, RecipeChoice> kept = new LinkedHashMap<>();
        for (String row : shape) {
            if (row == null || row.length() < 1 || row.length() > 3 || row.length() != width) throw new IllegalArgumentException("shape rows of 1 to 3 letters, all as long");
            for (char c : row.toCharArray()) kept.put(c, ingredients.get(c));
        }
        rows = shape.clone();
        ingredients = kept;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) { return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient)); }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        if (!ingredients.containsKey(key)) throw new IllegalArgumentException("not in the shape: " + key);
        ingredients.put(key, ingredient);
        return this;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> out = new LinkedHashMap<>();
        ingredients.forEach((c, r) -> { if (c != ' ') out.put(c, r == null ? null : r.getItemStack()); });
        return out;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return output.clone(); }
    public void setGroup(String group) { this.group = group; }

    public boolean matches(ItemStack[] grid9) {
        int minR = 3, maxR = -1, minC = 3, maxC = -1;
        for (int i = 0; i < 9; i++) {
            if (grid9[i] != null && !grid9[i].getType().isAir()) {
                minR = Math.min(minR, i / 3); maxR = Math.max(maxR, i / 3);
                minC = Math.min(minC, i % 3); maxC = Math.max(maxC, i % 3);
            }
        }
        if (rows == null || maxR < 0 || maxR - minR + 1 != rows.length || maxC - minC + 1 != rows[0].length()) return false;
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[0].length(); c++) {
                ItemStack item = grid9[(minR + r) * 3 + minC + c];
                RecipeChoice want = ingredients.get(rows[r].charAt(c));
                boolean empty = item == null || item.getType().isAir();
                if (want == null ? !empty : empty || !want.test(item)) return false;
            }
        }
        return true;
    }
}
