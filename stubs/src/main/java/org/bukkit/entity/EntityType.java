// Stand-in for the Bukkit API / server host: the entity types, written for this plug-in's calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(true), ZOMBIE(true), SKELETON(true), CREEPER(true), PIG(true), COW(true), SHEEP(true), VILLAGER(true),
    DROPPED_ITEM(false), ARROW(false), AREA_EFFECT_CLOUD(false), FALLING_BLOCK(false), FISHING_HOOK(false),
    BOAT(false), MINECART(false), MINECART_CHEST(false), MINECART_FURNACE(false), MINECART_TNT(false),
    MINECART_HOPPER(false);
    private final boolean alive;
    EntityType(boolean alive) { this.alive = alive; }
    public boolean isAlive() { return alive; }
}
