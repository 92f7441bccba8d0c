// Stand-in for the Bukkit API / server host: a crafting recipe, written for this plug-in's calls.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
