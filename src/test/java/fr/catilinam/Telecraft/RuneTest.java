/*
 * Covers rune items from craft to use: every recipe and the memory number it writes, binding to
 * the player's spot, building strange blocks, and teleporting from the hand. State is read back
 * through plugin.stU and the runeid key. The memory numbers seen here are 1 blank, 2 bound, 3
 * strange block, 4 from a lone emerald, 5 strange arrows, and 6 to 9 for the bone, chest, totem
 * and bed runes.
 */
package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class RuneTest extends PluginTest {

	int mem(ItemStack item) {
		return plugin.stU.RuneHaveMemory(item);
	}

	/**
	 * Null for a rune that holds no place, as the wiped rune shows.
	 */
	Location place(ItemStack item) {
		return plugin.stU.TeleportLoc(item.getItemMeta());
	}

	/**
	 * Copies get a new id, while a strange block crafted from a rune keeps the rune's id.
	 */
	String id(ItemStack item) {
		return item.getItemMeta().getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING);
	}

	void bind() {
		player.setSneaking(true);
		// Sneak-right-clicking the block under the player's feet binds the held item to where the
		// player stands.
		click(Action.RIGHT_CLICK_BLOCK, player.getLocation().add(0, -1, 0).getBlock());
		player.setSneaking(false);
	}

	void use() {
		// The block under 0.5, 64, 0.5, so use() only behaves as intended after moveTo there or
		// when the item is used from the hand.
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 63, 0));
	}

	@Test
	void craftsEveryRecipe() throws Exception {
		ItemStack blank = craft("EMERALD", "-", "-", "ENDER_EYE");
		assertEquals(1, mem(blank));
		assertEquals(plugin.conf.NAME_StrangeRune, blank.getItemMeta().getDisplayName());
		ItemStack bound = boundRune(10.5, 20.5);
		// Rune plus emerald copies it: same place, memory 2, fresh id.
		ItemStack copy = craft(bound, new ItemStack(Material.EMERALD));
		assertEquals(2, mem(copy));
		assertEquals(place(bound), place(copy));
		assertNotEquals(id(bound), id(copy));
		assertEquals(1, mem(craft("EMERALD", "EMERALD")));
		assertEquals(world.getSpawnLocation(), place(craft("EMERALD", "-", "-", "COMPASS")));
		ItemStack o = new ItemStack(Material.OBSIDIAN), e = new ItemStack(Material.EMERALD);
		ItemStack block = craft(o, o, o, o, bound, o, o, o, o);
		assertEquals(3, mem(block));
		assertEquals(place(bound), place(block));
		assertEquals(id(bound), id(block));
		// A ring of obsidian around a plain emerald crafts nothing; the centre must be a rune.
		assertNull(craft(o, o, o, o, e, o, o, o, o));
		ItemStack s = new ItemStack(Material.SOUL_SAND);
		// A soul-sand ring wipes a rune back to blank, with no place.
		ItemStack wiped = craft(s, s, s, s, bound, s, s, s, s);
		assertEquals(1, mem(wiped));
		assertNull(place(wiped));
		ItemStack a = new ItemStack(Material.ARROW);
		// Eight arrows around a lingering potion give eight strange arrows.
		ItemStack arrows = craft(a, a, a, a, new ItemStack(Material.LINGERING_POTION), a, a, a, a);
		assertEquals(5, mem(arrows));
		assertEquals(8, arrows.getAmount());
		assertEquals(4, mem(craft("EMERALD")));
		ItemStack eye = new ItemStack(Material.ENDER_EYE);
		ItemMeta eyeMeta = eye.getItemMeta();
		eyeMeta.setDisplayName("Eye");
		eye.setItemMeta(eyeMeta);
		ShapelessRecipe eyeRecipe = new ShapelessRecipe(new NamespacedKey(plugin, "eye"), eye);
		eyeRecipe.addIngredient(Material.DIAMOND);
		server.addRecipe(eyeRecipe);
		// getCustomItem finds a registered recipe's result by display name and gives null when
		// none matches.
		assertEquals(eye, new CraftRecipes(plugin).getCustomItem("Eye"));
		assertNull(new CraftRecipes(plugin).getCustomItem("Ear"));

		// A recipe with the same emerald-over-eye shape is registered while the plug-in is off.
		// Re-enabling replaces it, and the replacement is logged by both keys.
		server.getPluginManager().disablePlugin(plugin);
		ShapedRecipe clash = new ShapedRecipe(new NamespacedKey(plugin, "clash"), new ItemStack(Material.DIAMOND));
		clash.shape("E", "Y");
		clash.setIngredient('E', Material.EMERALD);
		clash.setIngredient('Y', Material.ENDER_EYE);
		server.addRecipe(clash);
		server.getPluginManager().enablePlugin(plugin);
		assertTrue(console().contains("Recipe telecraft:strange_rune overwrite existing recipe : telecraft:clash"));

		// With a custom shape of two gold ingots, the default emerald-and-eye craft yields
		// nothing. The four enabled special runes each craft from emerald above their own item.
		enable("ATR_StrangeRuneCustomRecipe: true", "ATR_StrangeRuneRecipeShape: [GG]",
				"ATR_StrangeRuneRecipeIngredients: {G: GOLD_INGOT}", "ATR_EnableDeathRune: true",
				"ATR_EnableChestRune: true", "ATR_EnableVoodooRune: true", "ATR_EnableBedRune: true");
		assertEquals(1, mem(craft("GOLD_INGOT", "GOLD_INGOT")));
		assertNull(craft("EMERALD", "-", "-", "ENDER_EYE"));
		assertEquals(6, mem(craft("EMERALD", "-", "-", "BONE")));
		assertEquals(7, mem(craft("EMERALD", "-", "-", "CHEST")));
		assertEquals(8, mem(craft("EMERALD", "-", "-", "TOTEM_OF_UNDYING")));
		assertEquals(9, mem(craft("EMERALD", "-", "-", "RED_BED")));
	}

	@Test
	void bindsARuneWhereThePlayerStands() {
		ItemStack rune = boundRune(10.5, 20.5);
		assertEquals(2, mem(rune));
		assertEquals(new Location(world, 10.5, 64, 20.5), place(rune));
		// Lore shows X 11 and Z 21 for 10.5 and 20.5.
		assertTrue(rune.getItemMeta().getLore().contains("X: 11 Y: 64 Z: 21"));
		assertTrue(told(plugin.conf.MSG_RuneSetMemory));
		ItemStack a = new ItemStack(Material.ARROW);
		// Strange arrows can be bound like a rune: they keep memory 5 and gain the place.
		hold(craft(a, a, a, a, new ItemStack(Material.LINGERING_POTION), a, a, a, a));
		bind();
		assertEquals(5, mem(held()));
		assertEquals(new Location(world, 10.5, 64, 20.5), place(held()));
	}

	/**
	 * The placed rune floats without gravity and is invulnerable. Left-clicking an obsidian block
	 * with strange-block items builds a strange block there and uses one item from the stack. The
	 * two built here plus the first give the backup file three entries, written after a tick.
	 */
	@Test
	void buildsStrangeBlocks() {
		ItemStack rune = boundRune(10.5, 20.5);
		Item placed = strangeBlock(rune, 0, 0);
		assertFalse(placed.hasGravity());
		assertTrue(placed.isInvulnerable());
		assertEquals(new Location(world, 10.5, 64, 20.5), place(placed.getItemStack()));

		ItemStack two = placed.getItemStack().clone();
		two.setAmount(2);
		hold(two);
		world.getBlockAt(5, 64, 5).setType(Material.OBSIDIAN);
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(5, 64, 5));
		Item built = (Item) plugin.stBlock.StrangeBlocItem(world.getBlockAt(5, 64, 5));
		// The rune floats centred one block above: block 5, 64, 5 gives 5.5, 65, 5.5.
		assertEquals(new Location(world, 5.5, 65, 5.5), built.getLocation());
		assertFalse(built.hasGravity());
		assertEquals(3, mem(held()));
		assertEquals(1, held().getAmount());
		world.getBlockAt(7, 64, 5).setType(Material.OBSIDIAN);
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(7, 64, 5));
		assertEquals(Material.AIR, held().getType());
		server.tick();
		YamlConfiguration backup = YamlConfiguration.loadConfiguration(new File(dir, "Telecraft/Strangeblocs_backup.yml"));
		assertEquals(5.0, backup.getDouble(built.getUniqueId() + ".BLOCK_X"));
		assertEquals(10.5, backup.getDouble(built.getUniqueId() + ".TO_X"));
		// Each entry is keyed by the floating item's UUID and records the block and target
		// coordinates.
		assertEquals(3, backup.getKeys(false).size());
	}

	@Test
	void usesABoundRuneFromTheHand() {
		boundRune(10.5, 20.5);
		moveTo(0.5, 64, 0.5);
		player.setPermission("telecraft.player.rune.use", true);
		use();
		assertEquals(new Location(world, 10.5, 64, 20.5), player.getLocation());
		assertTrue(player.hasPotionEffect(PotionEffectType.CONFUSION));
		assertEquals(17, player.getFoodLevel());
		assertEquals(2, mem(held()));
	}

	/**
	 * With coordinate changes off, rebinding a bound rune is refused and the place kept. In a
	 * forbidden world, binding is refused and the rune stays blank, and using a blank rune gives
	 * MSG_EmptyRune. Without the use permission nothing happens. With ATR_RuneBreakOnUse, each use
	 * takes one from the stack, two to one to empty.
	 */
	@Test
	void bindingAndUseRules() {
		ItemStack rune = boundRune(10.5, 20.5);
		plugin.conf.ATR_AllowRuneCoordChange = false;
		moveTo(30.5, 64, 30.5);
		bind();
		assertTrue(told(plugin.conf.MSG_RunehasMemory));
		assertEquals(new Location(world, 10.5, 64, 20.5), place(held()));

		plugin.conf.ATR_forbiddenWorld = List.of("world");
		hold(craft("EMERALD", "-", "-", "ENDER_EYE"));
		bind();
		assertTrue(told(plugin.conf.MSG_ForbiddenWorld_use));
		assertEquals(1, mem(held()));
		use();
		assertTrue(told(plugin.conf.MSG_EmptyRune));
		plugin.conf.ATR_forbiddenWorld = List.of();

		rune.setAmount(2);
		hold(rune);
		use();
		assertTrue(told(plugin.conf.MSG_NoPermsTPRune));
		assertEquals(30.5, player.getLocation().getX());

		player.setPermission("telecraft.player.rune.use", true);
		plugin.conf.ATR_RuneBreakOnUse = true;
		use();
		assertEquals(10.5, player.getLocation().getX());
		assertEquals(1, held().getAmount());
		// Confusion from the first trip would block the second use.
		player.removePotionEffect(PotionEffectType.CONFUSION);
		use();
		assertEquals(Material.AIR, held().getType());
	}
}
