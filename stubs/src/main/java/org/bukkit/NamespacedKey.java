// Stand-in for the Bukkit API / server host: a "namespace:key" name, written for this plug-in's calls.
package org.bukkit;

import java.io.Serializable;
import java.util.Locale;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey implements Serializable {
    private final String namespace, key;

    /**
     * Unlike Bukkit, key characters go unchecked; Bukkit throws on characters outside
     * [a-z0-9/._-].
     */
    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    public String getKey() { return key; }

    @Override public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override public int hashCode() { return toString().hashCode(); }

    @Override public String toString() { return namespace + ":" + key; }
}
