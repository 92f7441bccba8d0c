// Stand-in for the Bukkit API / server host: particle kinds, written for this plug-in's calls.
package org.bukkit;

public enum Particle { ENCHANTMENT_TABLE, FLASH, PORTAL }
