// Stand-in for the Bukkit API / server host: what an inventory click does, written for this plug-in's calls.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PLACE_ALL, MOVE_TO_OTHER_INVENTORY
}
