// Stand-in for the Bukkit API / server host: the entity types, written for this plug-in's calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, CREEPER, PIG, COW, DROPPED_ITEM, ARROW, AREA_EFFECT_CLOUD, FALLING_BLOCK, FISHING_HOOK, MINECART, MINECART_CHEST
}
