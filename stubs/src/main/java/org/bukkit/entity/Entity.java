// Stand-in for the Bukkit API / server host: an entity in a world, written for this plug-in's calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, PersistentDataHolder, CommandSender {
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    UUID getUniqueId();
    EntityType getType();
    void remove();
    boolean isDead();
    boolean isValid();
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean visible);
    void setGlowing(boolean glowing);
    boolean hasGravity();
    void setGravity(boolean gravity);
    void setVelocity(Vector velocity);
    boolean isInvulnerable();
    void setInvulnerable(boolean invulnerable);
    void setTicksLived(int ticks);
    List<Entity> getNearbyEntities(double x, double y, double z);
    boolean eject();
}
