// Stand-in for the Bukkit API / server host: a potion effect on a living entity, written for this plug-in's calls.
package org.bukkit.potion;

import java.util.Objects;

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
    public int getAmplifier() { return amplifier; }
    public PotionEffect withDuration(int ticks) { return new PotionEffect(type, ticks, amplifier); }

    @Override public boolean equals(Object o) { return o instanceof PotionEffect p && p.type == type && p.duration == duration && p.amplifier == amplifier; }
    @Override public int hashCode() { return Objects.hash(type, duration, amplifier); }
    @Override public String toString() { return type + (amplifier > 0 ? ":" + amplifier : "") + "t" + duration; }
}
