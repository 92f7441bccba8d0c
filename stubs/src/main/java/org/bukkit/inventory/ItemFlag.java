// Stand-in for the Bukkit API / server host: flags that hide parts of an item's tooltip, written for this plug-in's calls.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ENCHANTS }
