// Stand-in for the Bukkit API / server host: a living entity with health and potion effects, written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent.Action;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class StandInLiving extends StandInEntity implements LivingEntity {
    private final AttributeInstance maxHealth = new AttributeInstance(Attribute.GENERIC_MAX_HEALTH, 20);
    private double health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public StandInLiving(EntityType type, Location loc) { super(type, loc); }

    @Override public double getHealth() { return health; }

    @Override public void setHealth(double h) {
        if (h < 0 || h > maxHealth.getValue()) throw new IllegalArgumentException("health " + h + " out of 0.." + maxHealth.getValue());
        health = h;
        if (h == 0) die();
    }

    @Override public void damage(double amount) {
        // No armor, resistance or no-damage ticks reduce the amount here, unlike the server.
        if (isDead() || isInvulnerable() || health <= 0) return;
        EntityDamageEvent e = fire(new EntityDamageEvent(this, DamageCause.CUSTOM, amount));
        if (e.isCancelled()) return;
        health = Math.max(0, health - e.getDamage());
        if (health == 0) die();
    }

    protected void die() {
        fire(new EntityDeathEvent(this, new ArrayList<>()));
        remove();
    }

    /**
     * Returns the max-health instance for every attribute, where Bukkit returns the matching
     * instance or null.
     */
    @Override public AttributeInstance getAttribute(Attribute a) { return maxHealth; }
    @Override public boolean addPotionEffect(PotionEffect effect) { return addEffect(effect, Cause.PLUGIN); }

    boolean addEffect(PotionEffect effect, Cause cause) {
        PotionEffect old = effects.get(effect.getType());
        Action a = old == null ? Action.ADDED : Action.CHANGED;
        if (fire(new EntityPotionEffectEvent(this, old, effect, cause, a, old != null)).isCancelled()) return false;
        // The new effect always replaces the old one, where the server can keep a stronger or
        // longer existing effect.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override public void removePotionEffect(PotionEffectType type) { endEffect(type, Cause.PLUGIN); }

    private void endEffect(PotionEffectType type, Cause cause) {
        PotionEffect old = effects.get(type);
        if (old != null && !fire(new EntityPotionEffectEvent(this, old, null, cause, Action.REMOVED, false)).isCancelled()) effects.remove(type);
    }

    @Override protected void onTick() {
        for (PotionEffect e : new ArrayList<>(effects.values())) {
            if (e.getDuration() <= 1) endEffect(e.getType(), Cause.EXPIRATION);
            else effects.put(e.getType(), e.withDuration(e.getDuration() - 1));
        }
    }

    @Override public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    @Override public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
}
