// Stand-in for the Bukkit API / server host: a moving vehicle, written for this plug-in's calls.
package org.bukkit.event.vehicle;

import org.bukkit.Location;
import org.bukkit.entity.Vehicle;

public class VehicleMoveEvent extends VehicleEvent {
    private final Location to;

    /**
     * From is dropped here; Bukkit keeps it.
     */
    public VehicleMoveEvent(Vehicle vehicle, Location from, Location to) {
        super(vehicle);
        this.to = to;
    }

    public Location getTo() { return to; }
}
