// Stand-in for the Bukkit API / server host: a rideable minecart, written for this plug-in's calls.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.minecart.RideableMinecart;

public class StandInVehicle extends StandInEntity implements RideableMinecart {
    StandInVehicle(Location loc) { super(EntityType.MINECART, loc); }
}
