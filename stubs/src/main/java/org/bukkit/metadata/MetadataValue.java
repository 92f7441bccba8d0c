// Stand-in for the Bukkit API / server host: a metadata value owned by a plug-in, written for this plug-in's calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();
    Plugin getOwningPlugin();
}
