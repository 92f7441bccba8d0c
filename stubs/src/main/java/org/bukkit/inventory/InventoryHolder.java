// Stand-in for the Bukkit API / server host: what owns an inventory, written for this plug-in's calls.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
