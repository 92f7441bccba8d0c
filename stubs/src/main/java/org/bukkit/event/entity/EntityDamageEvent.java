// Stand-in for the Bukkit API / server host: an entity taking damage, written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends CancellableEntityEvent {
    private double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        // The cause is dropped here; Bukkit keeps it.
        super(damagee);
        this.damage = damage;
    }

    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }

    public enum DamageCause { PROJECTILE, ENTITY_EXPLOSION, CUSTOM }
}
