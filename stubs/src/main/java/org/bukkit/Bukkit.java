// Stand-in for the Bukkit API / server host: static access to the one server, written for this plug-in's calls.
package org.bukkit;

import java.util.List;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Overwrites any server; Bukkit rejects a second one.
     */
    public static void setServer(Server s) { server = s; }

    public static List<Recipe> getRecipesFor(ItemStack result) { return server.getRecipesFor(result); }
}
