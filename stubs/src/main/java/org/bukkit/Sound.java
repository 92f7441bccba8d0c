// Stand-in for the Bukkit API / server host: sound kinds, written for this plug-in's calls.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE, BLOCK_END_PORTAL_SPAWN, BLOCK_LAVA_EXTINGUISH, ENTITY_CHICKEN_EGG, ENTITY_ELDER_GUARDIAN_DEATH,
    ENTITY_ENDERMAN_TELEPORT
}
