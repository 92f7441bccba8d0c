// Stand-in for the Bukkit API / server host: a potion effect change on an entity, written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

public class EntityPotionEffectEvent extends CancellableEntityEvent {
    private final PotionEffect oldEffect;
    private final PotionEffect newEffect;
    private final Cause cause;
    private final Action action;

    public EntityPotionEffectEvent(LivingEntity livingEntity, PotionEffect oldEffect, PotionEffect newEffect,
            Cause cause, Action action, boolean override) {
        super(livingEntity);
        this.oldEffect = oldEffect; this.newEffect = newEffect;
        this.cause = cause; this.action = action;
    }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public PotionEffect getOldEffect() { return oldEffect; }
    public PotionEffect getNewEffect() { return newEffect; }
    public Cause getCause() { return cause; }
    public Action getAction() { return action; }

    public enum Action { ADDED, CHANGED, CLEARED, REMOVED }
    public enum Cause { AREA_EFFECT_CLOUD, COMMAND, DEATH, EXPIRATION, MILK, PLUGIN, POTION_DRINK, UNKNOWN }
}
