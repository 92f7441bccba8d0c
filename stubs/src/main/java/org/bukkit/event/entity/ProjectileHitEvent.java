// Stand-in for the Bukkit API / server host: a projectile hitting something, written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;

public class ProjectileHitEvent extends CancellableEntityEvent {
    private final Entity hitEntity;

    public ProjectileHitEvent(Projectile projectile, Entity hitEntity, Block hitBlock, BlockFace hitFace) {
        // Hit block and face are dropped here, unlike Bukkit.
        super(projectile);
        this.hitEntity = hitEntity;
    }

    @Override public Projectile getEntity() { return (Projectile) entity; }
    public Entity getHitEntity() { return hitEntity; }
}
