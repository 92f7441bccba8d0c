// Stand-in for the Bukkit API / server host: a potion effect change on an entity, written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends CancellableEntityEvent {
    private final PotionEffect oldEffect;

    public EntityPotionEffectEvent(LivingEntity livingEntity, PotionEffect oldEffect, PotionEffect newEffect,
            Cause cause, Action action, boolean override) {
        // The new effect, cause, action and override are dropped, unlike Bukkit.
        super(livingEntity);
        this.oldEffect = oldEffect;
    }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public PotionEffect getOldEffect() { return oldEffect; }

    public enum Action { ADDED, CHANGED, REMOVED }
    public enum Cause { AREA_EFFECT_CLOUD, EXPIRATION, PLUGIN }
}
