// Stand-in for the Bukkit API / server host: an object stream for item stacks, written for this plug-in's calls.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Plain Java deserialization, without Bukkit's ConfigurationSerializable unwrapping.
 */
public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException { super(in); }
}
