// Stand-in for the Bukkit API / server host: an online player, written for this plug-in's calls.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInLiving implements Player {
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    public final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView ownView;
    private InventoryView openView;
    private boolean op, sneaking;
    private int food = 20, level;
    private Location bed;

    public StandInPlayer(String name, Location loc) {
        super(EntityType.PLAYER, loc);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ownView = new InventoryView(new Inventory(this, InventoryType.CRAFTING, 5, "Crafting"), inventory, this, "Crafting");
        if (loc.getWorld() != null) loc.getWorld().addEntity(this);
    }

    @Override public String getName() { return name; }
    @Override public boolean isOp() { return op; }
    public void setOp(boolean value) { op = value; }
    public void setPermission(String node, boolean value) { permissions.put(node, value); }

    @Override public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        return set != null ? set : super.hasPermission(node);
    }

    @Override public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override public void chat(String line) {
        // Plain chat is broadcast without firing any chat event, unlike Bukkit, where plugins can
        // cancel or edit it.
        if (!line.startsWith("/")) {
            for (Player p : Bukkit.getServer().getOnlinePlayers()) p.sendMessage("<" + name + "> " + line);
            return;
        }
        PlayerCommandPreprocessEvent e = fire(new PlayerCommandPreprocessEvent(this, line));
        if (!e.isCancelled()) Bukkit.getServer().dispatchCommand(this, e.getMessage().substring(1));
    }

    @Override public boolean teleport(Location to) {
        closeInventory();
        return super.teleport(to);
    }

    /**
     * Always clears the inventory, ignoring keep-inventory, and refills health in place; the
     * server waits for a respawn.
     */
    @Override protected void die() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack s : inventory.getContents()) if (s != null && s.getType() != Material.AIR) drops.add(s);
        fire(new PlayerDeathEvent(this, drops, 0, name + " died"));
        closeInventory();
        inventory.clear();
        for (ItemStack s : drops) getWorld().dropItem(getLocation(), s);
        setHealth(getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public InventoryView getOpenInventory() { return openView != null ? openView : ownView; }

    /**
     * No InventoryOpenEvent is fired, so plugins cannot cancel the opening as they can on a
     * server.
     */
    @Override public InventoryView openInventory(Inventory inv) {
        closeInventory();
        openView = new InventoryView(inv, inventory, this, inv.getTitle());
        return openView;
    }

    @Override public void closeInventory() {
        if (openView == null) return;
        fire(new InventoryCloseEvent(openView));
        openView = null;
    }

    @Override public int getFoodLevel() { return food; }
    @Override public void setFoodLevel(int level) { food = level; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public Location getBedSpawnLocation() { return bed == null ? null : bed.clone(); }
    @Override public void setBedSpawnLocation(Location location) { bed = location == null ? null : location.clone(); }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { sneaking = sneak; }
}
