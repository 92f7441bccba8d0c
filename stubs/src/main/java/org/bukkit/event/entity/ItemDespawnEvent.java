// Stand-in for the Bukkit API / server host: a dropped item despawning, written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;

public class ItemDespawnEvent extends CancellableEntityEvent {
    private final Location location;

    public ItemDespawnEvent(Item despawnee, Location loc) {
        super(despawnee);
        this.location = loc;
    }

    @Override public Item getEntity() { return (Item) entity; }
    public Location getLocation() { return location; }
}
