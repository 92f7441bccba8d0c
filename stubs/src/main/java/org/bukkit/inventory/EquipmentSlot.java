// Stand-in for the Bukkit API / server host: equipment slots, written for this plug-in's calls.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
