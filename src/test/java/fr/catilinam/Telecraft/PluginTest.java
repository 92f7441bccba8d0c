package main.java.fr.catilinam.Telecraft;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleSender;
import standin.StandInPlayer;

/**
 * A stand-in server with one flat world and one operator, the plug-in loaded from its plugin.yml and enabled.
 */
abstract class PluginTest {
	/**
	 * Each test gets a fresh folder, so a config.yml or backup file written by an earlier test
	 * never carries over.
	 */
	@TempDir
	File dir;
	Server server;
	World world;
	StandInPlayer player;
	Telecraft plugin;

	@BeforeEach
	void start() throws Exception {
		enable();
	}

	/** Starts a new server; the given lines are written to config.yml first. */
	void enable(String... settings) throws Exception {
		// Every call builds a new server and registers it with Bukkit, so a test can call enable
		// again with other settings. The previous server and plug-in are simply dropped.
		server = new Server();
		Bukkit.setServer(server);
		world = server.createWorld("world");
		// With no settings nothing is written, and the plug-in creates its own default config.yml.
		if (settings.length > 0) {
			new File(dir, "Telecraft").mkdirs();
			Files.write(new File(dir, "Telecraft/config.yml").toPath(), Arrays.asList(settings));
		}
		plugin = (Telecraft) server.getPluginManager().loadPlugin(getClass().getClassLoader(), dir);
		player = new StandInPlayer("Steve", world.getSpawnLocation());
		player.setOp(true);
		// The operator is online before the plug-in is enabled.
		server.addPlayer(player);
		server.getPluginManager().enablePlugin(plugin);
	}

	<T extends Event> T fire(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	String console() {
		return String.join("\n", ((ConsoleSender) server.getConsoleSender()).messages);
	}

	String said() {
		return String.join("\n", player.messages);
	}

	/** Whether the player was told this message of the settings. */
	boolean told(String msg) {
		// Settings messages use '&' colour codes, so they are translated before being compared
		// with what the player received.
		return said().contains(ChatColor.translateAlternateColorCodes('&', msg));
	}

	/** Crafts on a crafting table: rows of three, one material name or "-" a slot. */
	ItemStack craft(String... slots) {
		ItemStack[] grid = new ItemStack[9];
		for (int i = 0; i < slots.length; i++) {
			grid[i] = slots[i].equals("-") ? null : new ItemStack(Material.valueOf(slots[i]));
		}
		return server.craft(player, grid);
	}

	ItemStack craft(ItemStack... grid) {
		// copyOf pads the grid with nulls up to nine slots.
		return server.craft(player, Arrays.copyOf(grid, 9));
	}

	void hold(ItemStack item) {
		player.getInventory().setItemInMainHand(item);
	}

	ItemStack held() {
		return player.getInventory().getItemInMainHand();
	}

	PlayerInteractEvent click(Action action, Block block) {
		return fire(new PlayerInteractEvent(player, action, held(), block, BlockFace.UP, EquipmentSlot.HAND));
	}

	void moveTo(double x, double y, double z) {
		player.teleport(new Location(world, x, y, z));
	}

	/** A strange rune crafted and bound where the player stands at x, 64, z. */
	ItemStack boundRune(double x, double z) {
		// Binding stores where the player stands, so the player is moved there first. Standing at
		// y 64 puts them on the block at y 63.
		moveTo(x, 64, z);
		hold(craft("EMERALD", "-", "-", "ENDER_EYE"));
		player.setSneaking(true);
		// floor rather than a plain cast, so negative coordinates still pick the block underfoot:
		// -0.5 gives -1, where a cast gives 0.
		click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt((int) Math.floor(x), 63, (int) Math.floor(z)));
		player.setSneaking(false);
		return held();
	}

	/** A Strange Block crafted around the rune and placed at x, 64, z; returns its floating rune. */
	Item strangeBlock(ItemStack rune, int x, int z) {
		ItemStack o = new ItemStack(Material.OBSIDIAN);
		return placeStrangeBlock(craft(o, o, o, o, rune, o, o, o, o), x, z);
	}

	/** A Strange Block item held and placed at x, 64, z; returns its floating rune. */
	Item placeStrangeBlock(ItemStack item, int x, int z) {
		hold(item);
		Block block = world.getBlockAt(x, 64, z);
		// Firing the event does not change the world, so the block is set to obsidian by hand, as
		// the server would have done.
		block.setType(Material.OBSIDIAN);
		fire(new BlockPlaceEvent(block, null, world.getBlockAt(x, 63, z), held(), player, true, EquipmentSlot.HAND));
		// One tick runs whatever the place handler scheduled before the floating rune is looked
		// up.
		server.tick();
		return (Item) plugin.stBlock.StrangeBlocItem(block);
	}
}
