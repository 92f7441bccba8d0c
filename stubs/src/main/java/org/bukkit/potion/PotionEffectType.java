// Stand-in for the Bukkit API / server host: potion effect kinds, written for this plug-in's calls.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, CONFUSION, LUCK;

    public String getName() { return name(); }
}
