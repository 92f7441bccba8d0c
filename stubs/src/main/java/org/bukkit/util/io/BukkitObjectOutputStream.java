// Stand-in for the Bukkit API / server host: an object stream for item stacks, written for this plug-in's calls.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Plain Java serialization, without Bukkit's ConfigurationSerializable wrapping.
 */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException { super(out); }
}
