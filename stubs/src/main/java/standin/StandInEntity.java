// Stand-in for the Bukkit API / server host: the base of the server's entities, written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class StandInEntity implements Entity {
    private final EntityType type;
    protected UUID uuid = UUID.randomUUID();
    protected Location loc;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final MetaMap metadata = new MetaMap();
    private String customName;
    private boolean nameVisible, glowing, gravity = true, invulnerable, dead;
    private Vector velocity;
    protected int ticksLived;

    public StandInEntity(EntityType type, Location loc) { this.type = type; this.loc = loc.clone(); }

    public static StandInEntity create(EntityType type, Location loc) {
        StandInEntity e = switch (type) {
            case ARROW -> new StandInArrow(loc);
            case AREA_EFFECT_CLOUD -> new StandInCloud(loc);
            case FISHING_HOOK -> new StandInArrow.Hook(loc);
            case FALLING_BLOCK -> new Falling(loc);
            case MINECART -> new StandInVehicle(loc);
            case MINECART_CHEST -> new StandInVehicle.Storage(loc);
            default -> new StandInCreature(type, loc);
        };
        if (e instanceof Vehicle v && fire(new VehicleCreateEvent(v)).isCancelled()) e.dead = true;
        return e;
    }

    static <T extends Event> T fire(T event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event;
    }

    public final void tick() {
        if (dead) return;
        ticksLived++;
        onTick();
    }

    protected void onTick() {}

    @Override public Location getLocation() { return loc.clone(); }
    @Override public World getWorld() { return loc.getWorld(); }

    @Override public boolean teleport(Location to) {
        if (dead) return false;
        World from = getWorld();
        if (from != to.getWorld() && from.getEntities().contains(this)) {
            from.removeEntity(this);
            loc = to.clone();
            to.getWorld().addEntity(this);
        }
        loc = to.clone();
        return true;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return type; }
    @Override public void remove() { dead = true; getWorld().removeEntity(this); }
    @Override public boolean isDead() { return dead; }
    @Override public boolean isValid() { return !dead && getWorld().getEntities().contains(this); }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
    @Override public void setCustomNameVisible(boolean visible) { nameVisible = visible; }
    @Override public void setGlowing(boolean glowing) { this.glowing = glowing; }
    @Override public boolean hasGravity() { return gravity; }
    @Override public void setGravity(boolean gravity) { this.gravity = gravity; }
    /**
     * The velocity is only stored and nothing here moves the entity, while Bukkit applies the
     * velocity to it.
     */
    @Override public void setVelocity(Vector v) { velocity = v; }
    @Override public boolean isInvulnerable() { return invulnerable; }
    @Override public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    @Override public void setTicksLived(int ticks) { ticksLived = ticks; }

    @Override public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>(getWorld().getNearbyEntities(getLocation(), x, y, z));
        near.remove(this);
        return near;
    }

    /**
     * This always gives false, as the stub keeps no passengers, while Bukkit ejects any passengers
     * and reports whether there were any.
     */
    @Override public boolean eject() { return false; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }
    @Override public void setMetadata(String key, MetadataValue value) { metadata.setMetadata(key, value); }
    @Override public List<MetadataValue> getMetadata(String key) { return metadata.getMetadata(key); }
    @Override public boolean hasMetadata(String key) { return metadata.hasMetadata(key); }
    @Override public void removeMetadata(String key, Plugin owner) { metadata.removeMetadata(key, owner); }
    @Override public void sendMessage(String message) {}

    @Override public String getName() {
        if (customName != null) return customName;
        String n = type.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    public boolean isOp() { return false; }

    @Override public boolean hasPermission(String node) {
        String d = Bukkit.getServer().getPluginManager().permissionDefault(node);
        if (d == null) return isOp();
        // Only true, op and not op are told apart here. Bukkit also reads spellings such as notop,
        // !op, isop or admin, which fall to false in this stub.
        return switch (d) { case "true" -> true; case "op" -> isOp(); case "not op" -> !isOp(); default -> false; };
    }

    @Override public String toString() { return getClass().getSimpleName() + "{" + getName() + "," + uuid + "}"; }

    static class Falling extends StandInEntity implements FallingBlock {
        Falling(Location loc) { super(EntityType.FALLING_BLOCK, loc); }
    }
}
