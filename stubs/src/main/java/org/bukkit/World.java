// Stand-in for the Bukkit API / server host: a flat world with its blocks, entities and effects, written for this plug-in's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import standin.MetaMap;
import standin.StandInEntity;
import standin.StandInItem;

/**
 * Bukkit's World is an interface; this flat class gives stone for unset blocks at y 63 or below
 * and air above.
 */
public class World {
    private record Pos(int x, int y, int z) {}

    private final String name;
    private final Map<Pos, Material> blocks = new HashMap<>();
    private final Map<Pos, MetaMap> blockMeta = new HashMap<>();
    private final Map<Pos, Inventory> containers = new HashMap<>();
    private final Set<Long> chunks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();

    public World(Server server, String name) {
        this.name = name;
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) generateChunk(x, z);
    }

    public String getName() { return name; }
    /**
     * The spawn is fixed at 0.5, 64, 0.5 rather than read from the world.
     */
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(new Pos(x, y, z), y <= 63 ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        Pos p = new Pos(x, y, z);
        blocks.put(p, type);
        Inventory inv = containers.get(p);
        if (inv != null && inv.getType() != containerType(type)) containers.remove(p);
        generateChunk(x >> 4, z >> 4);
    }

    public MetaMap getBlockMetadata(int x, int y, int z) { return blockMeta.computeIfAbsent(new Pos(x, y, z), p -> new MetaMap()); }

    public static InventoryType containerType(Material m) {
        if (m == Material.CHEST) return InventoryType.CHEST;
        if (m == Material.HOPPER) return InventoryType.HOPPER;
        return m == Material.SHULKER_BOX ? InventoryType.SHULKER_BOX : null;
    }

    public Inventory getContainerInventory(int x, int y, int z, InventoryHolder holder) {
        InventoryType t = containerType(getType(x, y, z));
        if (t == null) return null;
        return containers.computeIfAbsent(new Pos(x, y, z), p -> new Inventory(holder, t, t.getDefaultSize(), t.getDefaultTitle()));
    }

    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
    public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
    public boolean isChunkGenerated(int x, int z) { return chunks.contains(((long) x << 32) ^ (z & 0xffffffffL)); }
    public void generateChunk(int x, int z) { chunks.add(((long) x << 32) ^ (z & 0xffffffffL)); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public void addEntity(Entity e) {
        if (!entities.contains(e)) entities.add(e);
        getChunkAt(e.getLocation()).load();
    }

    public void removeEntity(Entity e) { entities.remove(e); }

    public Collection<Entity> getNearbyEntities(Location l, double dx, double dy, double dz) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            Location el = e.getLocation();
            if (el.getWorld() == this && Math.abs(el.getX() - l.getX()) <= dx && Math.abs(el.getY() - l.getY()) <= dy
                && Math.abs(el.getZ() - l.getZ()) <= dz) found.add(e);
        }
        return found;
    }

    public Item dropItem(Location l, ItemStack stack) {
        Item item = new StandInItem(l.clone(), stack.clone());
        addEntity(item);
        return item;
    }

    public Entity spawnEntity(Location l, EntityType type) {
        Entity e = StandInEntity.create(type, l.clone());
        if (!e.isDead()) addEntity(e);
        return e;
    }

    /**
     * playSound only appends the sound to the public sounds list, and the two methods below do
     * nothing, whereas Bukkit plays each effect to nearby players.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) { sounds.add(sound); }
    public void spawnParticle(Particle particle, Location l, int count) {}
    public void strikeLightningEffect(Location l) {}

    @Override public String toString() { return "World{name=" + name + "}"; }
}
