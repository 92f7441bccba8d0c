// Stand-in for the Bukkit API / server host: a 16x16 column of a world, written for this plug-in's calls.
package org.bukkit;

public final class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

    public int getX() { return x; }
    public int getZ() { return z; }
    public boolean load() { world.generateChunk(x, z); return true; }
}
