// Stand-in for the Bukkit API / server host: a vehicle placed in a world, written for this plug-in's calls.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;

public class VehicleCreateEvent extends VehicleEvent implements Cancellable {
    private boolean cancel;
    public VehicleCreateEvent(Vehicle vehicle) { super(vehicle); }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
