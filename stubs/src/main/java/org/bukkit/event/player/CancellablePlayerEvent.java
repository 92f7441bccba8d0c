// Stand-in for the Bukkit API / server host: a shared cancel flag for the player events (not in the real API), written for this plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

abstract class CancellablePlayerEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;
    CancellablePlayerEvent(Player who) { super(who); }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
