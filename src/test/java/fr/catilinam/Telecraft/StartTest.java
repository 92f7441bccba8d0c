/*
 * Checks what enabling and disabling leave behind. That means config and backup files, seven
 * recipe keys in a fixed order, a StrangeBlocks check for each world including later ones, the
 * rewritten kill command and /runesclean, all recipes gone once disabled. It also covers
 * locale-dependent defaults and the repair of missing or invalid settings, with warnings logged to
 * the console.
 */
package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

	List<String> recipeKeys() {
		List<String> keys = new ArrayList<>();
		// Keys are collected in iteration order, so the assertion also checks the order of
		// registration.
		server.recipeIterator().forEachRemaining(r -> keys.add(((Keyed) r).getKey().toString()));
		return keys;
	}

	@Test
	void startsFromPluginYmlAndStops() {
		assertTrue(new File(dir, "Telecraft/config.yml").exists());
		assertTrue(new File(dir, "Telecraft/Strangeblocs_backup.yml").exists());
		assertEquals(List.of("telecraft:strange_rune", "telecraft:spawn_rune", "telecraft:strange_rune_copy",
				"telecraft:strange_block", "telecraft:strange_rune_forget", "telecraft:strange_arrow",
				"telecraft:piece_of_rune"), recipeKeys());
		assertTrue(console().contains("Checking StrangeBlocks for world : world"));
		// The plug-in edits the command before it runs, adding an nbt exclusion so the kill spares
		// its runes.
		assertTrue(fire(new PlayerCommandPreprocessEvent(player, "/kill @e[type=item]")).getMessage().contains("nbt=!"));
		player.chat("/runesclean");
		assertTrue(said().contains("0 Corrupted runes deleted."));
		// A world created after enabling is checked as well.
		server.createWorld("nether");
		assertTrue(console().contains("Checking StrangeBlocks for world : nether"));
		server.getPluginManager().disablePlugin(plugin);
		assertEquals(List.of(), recipeKeys());
	}

	@Test
	void settingsDefaultsFollowTheLocale() throws Exception {
		YamlConfiguration en = YamlConfiguration.loadConfiguration(new File(dir, "Telecraft/config.yml"));
		assertEquals("Strange Rune", en.getString("NAME_StrangeRune"));
		assertEquals(54, en.getInt("ATR_ChestRuneSize"));
		// The default locale is restored in finally so later tests keep English defaults. The
		// config is deleted so the French defaults get written fresh.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRANCE);
			new File(dir, "Telecraft/config.yml").delete();
			enable();
			assertEquals("Etrange Rune", plugin.conf.NAME_StrangeRune);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	void missingKeysAreRepairedAndBadMaterialsReplaced() throws Exception {
		// Keys missing from this three-line file are logged and written back, while the given
		// ATR_TeleportMobs value is kept. SAND falls back to OBSIDIAN as a gravity block, and
		// ENDER_EYE falls back to EMERALD because it clashes with the rune recipe.
		enable("ATR_StrangeBlockMaterial: SAND", "ATR_RuneMaterial: ENDER_EYE", "ATR_TeleportMobs: false");
		assertTrue(console().contains("config option missing :NAME_StrangeRune"));
		assertTrue(console().contains("StrangeBlock material : SAND is not valid, you have to set a block without gravity"));
		assertTrue(console().contains("material ENDER_EYE is not valid (craft / usage conflict)"));
		assertEquals(Material.OBSIDIAN, plugin.conf.ATR_StrangeBlockMaterial);
		assertEquals(Material.EMERALD, plugin.conf.ATR_RuneMaterial);
		YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(dir, "Telecraft/config.yml"));
		assertEquals("Strange Rune", file.getString("NAME_StrangeRune"));
		assertEquals(false, file.getBoolean("ATR_TeleportMobs"));

		enable("ATR_StrangeBlockMaterial: GLASS", "ATR_RuneMaterial: DIRT");
		assertTrue(console().contains("GLASS is not valid, you have to set a solid block"));
		assertTrue(console().contains("material DIRT is not valid, you have to set an ITEM"));
		// An interactable strange-block material is logged, and the DIAMOND_BLOCK craft material
		// falls back to OBSIDIAN here. With DIAMOND_BLOCK as the block material too, the next run
		// keeps it.
		enable("ATR_StrangeBlockMaterial: CRAFTING_TABLE", "ATR_StrangeBlockCraftMaterial: DIAMOND_BLOCK");
		assertTrue(console().contains("CRAFTING_TABLE is an interactable block"));
		assertEquals(Material.OBSIDIAN, plugin.conf.ATR_StrangeBlockCraftMaterial);
		enable("ATR_StrangeBlockMaterial: DIAMOND_BLOCK", "ATR_StrangeBlockCraftMaterial: DIAMOND_BLOCK",
				"ATR_RuneMaterial: DIAMOND");
		assertEquals(Material.DIAMOND_BLOCK, plugin.conf.ATR_StrangeBlockCraftMaterial);
		assertTrue(console().contains("using DIAMOND as main material can break vanilla craft"));
		// The first recipe found for a diamond result is a shaped one giving a diamond.
		assertEquals(Material.DIAMOND, ((ShapedRecipe) server.getRecipesFor(new org.bukkit.inventory.ItemStack(Material.DIAMOND)).get(0)).getResult().getType());
	}
}
