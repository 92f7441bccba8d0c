// Stand-in for the Bukkit API / server host: equipment slots, written for this plug-in's calls.
package org.bukkit.inventory;

/**
 * Only HAND here; Bukkit also has off-hand and armour slots.
 */
public enum EquipmentSlot { HAND }
