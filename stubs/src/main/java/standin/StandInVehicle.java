// Stand-in for the Bukkit API / server host: a rideable minecart and a minecart with a chest, written for this plug-in's calls.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.minecart.RideableMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class StandInVehicle extends StandInEntity implements RideableMinecart {
    StandInVehicle(Location loc) { super(EntityType.MINECART, loc); }

    static class Storage extends StandInEntity implements StorageMinecart {
        private final Inventory inventory = new Inventory(this, InventoryType.CHEST, 27, "Minecart with Chest");

        Storage(Location loc) { super(EntityType.MINECART_CHEST, loc); }

        @Override public Inventory getInventory() { return inventory; }
    }
}
