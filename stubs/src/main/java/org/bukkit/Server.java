// Stand-in for the Bukkit API / server host: the server with its worlds, players, plug-ins, commands, recipes and ticks, written for this plug-in's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.ConsoleSender;
import standin.StandInEntity;

/**
 * Bukkit's Server is an interface; this class is concrete and adds hooks that Bukkit lacks, such
 * as addPlayer, tick and craft.
 */
public class Server {
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final ConsoleSender console = new ConsoleSender();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger = standin.ConsoleSender.logger("Server");

    public Logger getLogger() { return logger; }
    public List<World> getWorlds() { return new ArrayList<>(worlds); }

    public World getWorld(String name) {
        for (World w : worlds) if (w.getName().equals(name)) return w;
        return null;
    }

    public World createWorld(String name) {
        World w = new World(this, name);
        worlds.add(w);
        pluginManager.callEvent(new WorldLoadEvent(w));
        return w;
    }

    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players)); }
    public void addPlayer(Player p) { players.add(p); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }

    public Entity getEntity(UUID id) {
        for (World w : worlds) for (Entity e : w.getEntities()) if (e.getUniqueId().equals(id)) return e;
        return null;
    }

    public int broadcast(String message, String permission) {
        int n = 0;
        for (Player p : players) if (p.hasPermission(permission)) { p.sendMessage(message); n++; }
        console.sendMessage(message);
        return n + 1;
    }

    public boolean addRecipe(Recipe recipe) {
        NamespacedKey key = ((Keyed) recipe).getKey();
        for (Recipe r : recipes) {
            if (((Keyed) r).getKey().equals(key)) throw new IllegalStateException("recipe key already registered: " + key);
        }
        return recipes.add(recipe);
    }

    public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }

    public List<Recipe> getRecipesFor(ItemStack result) {
        List<Recipe> found = new ArrayList<>();
        for (Recipe r : recipes) if (r.getResult().getType() == result.getType()) found.add(r);
        return found;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) throw new IllegalArgumentException("inventory size " + size + " is not 9, 18, ... 54");
        return new Inventory(owner, InventoryType.CHEST, size, title);
    }

    /**
     * Bukkit returns true for any known command and wraps an exception from it in a
     * CommandException that it throws; here a failure is logged and gives false, and otherwise the
     * executor's own result is returned.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand cmd = pluginManager.getCommand(parts[0]);
        if (cmd == null && parts[0].equalsIgnoreCase("kill")) return standin.KillCommand.run(this, sender, Arrays.copyOfRange(parts, 1, parts.length));
        if (cmd == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            return cmd.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "command /" + commandLine + " failed", e);
            sender.sendMessage(ChatColor.RED + "The command failed.");
            return false;
        }
    }

    public void tick() {
        scheduler.tick();
        for (World w : worlds) {
            List<Entity> live = w.getEntities();
            for (Entity e : live) if (w.getEntities().contains(e)) ((StandInEntity) e).tick();
        }
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    public ItemStack craft(Player who, ItemStack[] grid9) {
        Recipe match = null;
        for (Recipe r : recipes) {
            if (r instanceof ShapedRecipe s ? s.matches(grid9) : ((ShapelessRecipe) r).matches(grid9)) { match = r; break; }
        }
        CraftingInventory inv = new CraftingInventory(who, grid9, match);
        InventoryView view = new InventoryView(inv, who.getInventory(), who, "Crafting");
        pluginManager.callEvent(new PrepareItemCraftEvent(inv, view, false));
        return inv.getResult();
    }
}
