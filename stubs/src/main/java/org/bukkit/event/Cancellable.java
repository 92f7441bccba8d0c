// Stand-in for the Bukkit API / server host: an event that can be cancelled, written for this plug-in's calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
