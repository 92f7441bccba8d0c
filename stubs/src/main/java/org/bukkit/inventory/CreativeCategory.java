// Stand-in for the Bukkit API / server host: creative inventory tabs, written for this plug-in's calls.
package org.bukkit.inventory;

public enum CreativeCategory { BUILDING_BLOCKS, DECORATIONS, REDSTONE, TRANSPORTATION, MISC, FOOD, TOOLS, COMBAT, BREWING }
