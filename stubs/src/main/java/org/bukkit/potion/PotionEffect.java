// Stand-in for the Bukkit API / server host: a potion effect on a living entity, written for this plug-in's calls.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public PotionEffect withDuration(int ticks) { return new PotionEffect(type, ticks, amplifier); }
}
