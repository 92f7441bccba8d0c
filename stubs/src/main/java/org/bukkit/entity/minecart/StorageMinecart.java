// Stand-in for the Bukkit API / server host: a kind of minecart, written for this plug-in's calls.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;
import org.bukkit.inventory.InventoryHolder;

public interface StorageMinecart extends Minecart, InventoryHolder {
}
