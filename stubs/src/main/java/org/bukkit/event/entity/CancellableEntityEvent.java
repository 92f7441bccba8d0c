// Stand-in for the Bukkit API / server host: a shared cancel flag for the entity events (not in the real API), written for this plug-in's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

abstract class CancellableEntityEvent extends EntityEvent implements Cancellable {
    private boolean cancel;
    CancellableEntityEvent(Entity what) { super(what); }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
