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

        public MaterialChoice(List<Material> choices) {
            if (choices.isEmpty()) throw new IllegalArgumentException("no choice");
            for (Material m : choices) if (m == null || m.isAir()) throw new IllegalArgumentException("Invalid choice " + m);
            this.choices = new ArrayList<>(choices);
        }

        public boolean test(ItemStack item) { return item != null && choices.contains(item.getType()); }
        public ItemStack getItemStack() { return new ItemStack(choices.get(0)); }

        @Override public boolean equals(Object o) { return o instanceof MaterialChoice c && c.choices.equals(choices); }
        @Override public int hashCode() { return choices.hashCode(); }
        @Override public String toString() { return "MaterialChoice{choices=" + choices + "}"; }
    }
}
