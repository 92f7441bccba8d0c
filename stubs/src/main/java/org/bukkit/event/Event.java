// Stand-in for the Bukkit API / server host: the base of every event, written for this plug-in's calls.
package org.bukkit.event;

public abstract class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    public String getEventName() { return getClass().getSimpleName(); }
}
