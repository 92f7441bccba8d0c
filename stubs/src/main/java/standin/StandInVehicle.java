// Stand-in for the Bukkit API / server host: boats and minecarts, written for this plug-in's calls.
package standin;

import org.bukkit.Location;
import org.bukkit.TreeSpecies;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Vehicle;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.entity.minecart.RideableMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.util.Vector;

public abstract class StandInVehicle extends StandInEntity implements Vehicle {
    StandInVehicle(EntityType type, Location loc) { super(type, loc); }

    static StandInVehicle of(EntityType type, Location loc) {
        return switch (type) {
            case BOAT -> new BoatImpl(loc);
            case MINECART_CHEST -> new Storage(loc);
            case MINECART_TNT -> new Explosive(loc);
            case MINECART_FURNACE -> new Powered(loc);
            case MINECART_HOPPER -> new Hopper(loc);
            default -> new Rideable(loc);
        };
    }

    @Override protected void onTick() {
        Vector v = getVelocity();
        if (v.getX() == 0 && v.getY() == 0 && v.getZ() == 0) return;
        Location from = getLocation();
        loc.add(v);
        setVelocity(Math.abs(v.getX()) + Math.abs(v.getY()) + Math.abs(v.getZ()) < 0.01 ? new Vector(0, 0, 0) : v.multiply(0.5));
        fire(new VehicleMoveEvent(this, from, getLocation()));
    }

    public static class BoatImpl extends StandInVehicle implements Boat {
        private TreeSpecies wood = TreeSpecies.GENERIC;

        BoatImpl(Location loc) { super(EntityType.BOAT, loc); }

        @Override public TreeSpecies getWoodType() { return wood; }
        @Override public void setWoodType(TreeSpecies species) { wood = species; }
    }

    public static class Rideable extends StandInVehicle implements RideableMinecart {
        Rideable(Location loc) { super(EntityType.MINECART, loc); }
    }

    public static class Storage extends StandInVehicle implements StorageMinecart {
        Storage(Location loc) { super(EntityType.MINECART_CHEST, loc); }
    }

    public static class Explosive extends StandInVehicle implements ExplosiveMinecart {
        Explosive(Location loc) { super(EntityType.MINECART_TNT, loc); }
    }

    public static class Powered extends StandInVehicle implements PoweredMinecart {
        Powered(Location loc) { super(EntityType.MINECART_FURNACE, loc); }
    }

    public static class Hopper extends StandInVehicle implements HopperMinecart {
        Hopper(Location loc) { super(EntityType.MINECART_HOPPER, loc); }
    }
}
