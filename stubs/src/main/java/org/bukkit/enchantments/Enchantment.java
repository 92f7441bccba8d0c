// Stand-in for the Bukkit API / server host: enchantment kinds, written for this plug-in's calls.
package org.bukkit.enchantments;

public enum Enchantment { DURABILITY }
