// Stand-in for the Bukkit API / server host: a block at a place of a world, written for this plug-in's calls.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class Block implements Metadatable {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.getType(x, y, z); }
    public void setType(Material type) { world.setType(x, y, z, type); }
    /**
     * Bukkit judges passability by collision shape; here any non-solid Material is passable.
     */
    public boolean isPassable() { return !getType().isSolid(); }
    public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }
    public Block getRelative(BlockFace face) { return getRelative(face, 1); }

    public Block getRelative(BlockFace face, int distance) {
        return world.getBlockAt(x + face.getModX() * distance, y + face.getModY() * distance, z + face.getModZ() * distance);
    }

    /**
     * Bukkit returns a full typed snapshot; here a state is either a Container backed by the
     * world's live inventory or a bare BlockState.
     */
    public BlockState getState() { return World.containerType(getType()) != null ? new ContainerState() : new State(); }

    public void setMetadata(String key, MetadataValue value) { world.getBlockMetadata(x, y, z).setMetadata(key, value); }
    public List<MetadataValue> getMetadata(String key) { return world.getBlockMetadata(x, y, z).getMetadata(key); }
    public boolean hasMetadata(String key) { return world.getBlockMetadata(x, y, z).hasMetadata(key); }
    public void removeMetadata(String key, Plugin owner) { world.getBlockMetadata(x, y, z).removeMetadata(key, owner); }

    @Override public boolean equals(Object o) { return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z; }
    @Override public int hashCode() { return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z; }
    @Override public String toString() { return "Block{x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}"; }

    private class State implements BlockState {}

    private class ContainerState extends State implements Container {
        public Inventory getInventory() { return world.getContainerInventory(x, y, z, this); }
    }
}
