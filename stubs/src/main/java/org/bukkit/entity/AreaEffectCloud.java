// Stand-in for the Bukkit API / server host: an area effect cloud, written for this plug-in's calls.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Particle;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface AreaEffectCloud extends Entity {
    int getDuration();
    void setDuration(int duration);
    float getRadius();
    void setRadius(float radius);
    float getRadiusPerTick();
    void setRadiusPerTick(float radiusPerTick);
    int getDurationOnUse();
    void setDurationOnUse(int durationOnUse);
    int getReapplicationDelay();
    void setReapplicationDelay(int delay);
    Particle getParticle();
    void setParticle(Particle particle);
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
    boolean clearCustomEffects();
    boolean hasCustomEffects();
    List<PotionEffect> getCustomEffects();
    ProjectileSource getSource();
    void setSource(ProjectileSource source);
}
