// Stand-in for the Bukkit API / server host: what a recipe slot accepts, written for this plug-in's calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack item);

    ItemStack getItemStack();

    final class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) { this(Arrays.asList(choices)); }

        /**
         * No check for an empty list here; Bukkit throws on one.
         */
        public MaterialChoice(List<Material> choices) { this.choices = new ArrayList<>(choices); }

        public boolean test(ItemStack item) { return item != null && choices.contains(item.getType()); }
        public ItemStack getItemStack() { return new ItemStack(choices.get(0)); }
    }
}
