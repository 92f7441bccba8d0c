// Stand-in for the Bukkit API / server host: an object with a namespaced key, written for this plug-in's calls.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
