// Stand-in for the Bukkit API / server host: a block that holds an inventory (chest, barrel, shulker box, hopper), written for this plug-in's calls.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Container extends BlockState, InventoryHolder {}
