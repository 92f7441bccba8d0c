// Stand-in for the Bukkit API / server host: what carries persistent data, written for this plug-in's calls.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
