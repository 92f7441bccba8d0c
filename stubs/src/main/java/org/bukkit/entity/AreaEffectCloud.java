// Stand-in for the Bukkit API / server host: an area effect cloud, written for this plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Particle;
import org.bukkit.potion.PotionEffect;

public interface AreaEffectCloud extends Entity {
    void setDuration(int duration);
    void setRadius(float radius);
    void setRadiusPerTick(float radiusPerTick);
    void setDurationOnUse(int durationOnUse);
    void setParticle(Particle particle);
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
    boolean clearCustomEffects();
}
