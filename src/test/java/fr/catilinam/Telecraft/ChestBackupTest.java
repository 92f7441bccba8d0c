/*
 * JUnit tests built on PluginTest, which provides the server, the world, the player and helpers.
 * Each test restarts the plugin, drives it with real or hand-built events, and checks inventories,
 * chat and console messages, player data and the strange block backup YAML. The first half
 * exercises the chest rune: storing, opening, filling back, the size limit, shulker box rules,
 * teleporting from inside it and saving on death. The rest checks that runesclean and the backup
 * check remove or rebuild strange block runes and keep the backup file matching the runes in the
 * world.
 */
package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.event.Event.Result;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class ChestBackupTest extends PluginTest {

	/** Restarts with the chest rune on (and the given lines), the player holding a crafted chest rune. */
	ItemStack chestRune(String... settings) throws Exception {
		List<String> lines = new ArrayList<>(Arrays.asList(settings));
		// The setting is appended after the caller's lines, so the chest rune is on whatever the
		// test passes.
		lines.add("ATR_EnableChestRune: true");
		enable(lines.toArray(new String[0]));
		hold(craft("EMERALD", "-", "-", "CHEST"));
		// The crafted rune is returned so a test can put it back in hand after changing what is
		// held.
		return held();
	}

	/** A container block at x, 64, z holding the stacks. */
	Inventory container(Material type, int x, int z, ItemStack... stacks) {
		Block block = world.getBlockAt(x, 64, z);
		block.setType(type);
		Inventory inv = ((Container) block.getState()).getInventory();
		// The contents are set on the live container inventory, so later asserts on it see what
		// the plugin moved.
		inv.setContents(stacks);
		return inv;
	}

	/** Left-clicks the ground under the spawn: the rune's inventory opens. */
	InventoryView openRune() {
		// The block under spawn is not a container, so FillChestContent takes its open-inventory
		// branch.
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 63, 0));
		return player.getOpenInventory();
	}

	List<ItemStack> stacks(Inventory inv) {
		// Nulls are filtered so lists compare only the real stacks, in slot order.
		return Arrays.stream(inv.getContents()).filter(Objects::nonNull).toList();
	}

	InventoryClickEvent clickSlot(InventoryView view, SlotType type, int raw, ClickType click, InventoryAction action,
			ItemStack cursor) {
		InventoryClickEvent e = new InventoryClickEvent(view, type, raw, click, action);
		e.setCursor(cursor);
		// fire hands back the event after the listeners ran, so getResult tells whether a listener
		// denied the click.
		return fire(e);
	}

	ItemStack stack(Material type, int amount) {
		return new ItemStack(type, amount);
	}

	String runeid(Item rune) {
		return rune.getItemStack().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.runeid,
				PersistentDataType.STRING);
	}

	YamlConfiguration backup() {
		// The file is loaded fresh on each call, so asserts see what the plugin last saved.
		return YamlConfiguration.loadConfiguration(new File(dir, "Telecraft/Strangeblocs_backup.yml"));
	}

	@Test
	void chestRuneStoresOpensKeepsAndFillsBack() throws Exception {
		chestRune();
		Inventory chest = container(Material.CHEST, 2, 0, stack(Material.DIRT, 10), stack(Material.STONE, 5),
				stack(Material.SAND, 3));
		// All three stacks move into the rune and the chest ends empty, so the message reports a
		// count of 3.
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(2, 64, 0));
		assertTrue(chest.isEmpty());
		assertTrue(said().contains("3 ") && said().contains("stacks are placed inside the rune."));

		InventoryView view = openRune();
		assertEquals("Chest Rune", view.getTitle());
		assertEquals(54, view.getTopInventory().getSize());
		assertEquals(List.of(stack(Material.DIRT, 10), stack(Material.STONE, 5), stack(Material.SAND, 3)),
				stacks(view.getTopInventory()));
		InventoryClickEvent out = clickSlot(view, SlotType.CONTAINER, 0, ClickType.SHIFT_LEFT,
				InventoryAction.MOVE_TO_OTHER_INVENTORY, null);
		// Shift-clicking out of the rune is allowed; the test then moves the stack itself, since a
		// fired event moves nothing.
		assertEquals(Result.DEFAULT, out.getResult());
		player.getInventory().addItem(view.getTopInventory().getItem(0));
		view.getTopInventory().clear(0);
		// Closing saves the rune without the dirt, which is why reopening shows only stone and
		// sand.
		player.closeInventory();
		assertTrue(player.getInventory().contains(Material.DIRT));
		assertEquals(List.of(stack(Material.STONE, 5), stack(Material.SAND, 3)), stacks(openRune().getTopInventory()));
		player.closeInventory();

		player.setSneaking(true);
		// Sneaking fills the emptied chest back, and both stacks fit, so the rune is left empty.
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(2, 64, 0));
		assertEquals(List.of(stack(Material.STONE, 5), stack(Material.SAND, 3)), stacks(chest));
		assertTrue(said().contains("stacks are removed fom the rune."));
		player.setSneaking(false);
		assertTrue(openRune().getTopInventory().isEmpty());
	}

	@Test
	void fullRuneShulkerBoxesAndNoPermissionKeepStacksOut() throws Exception {
		chestRune("ATR_ChestRuneSize: 9");
		ItemStack[] stacks = new ItemStack[11];
		// Eleven slots: the shulker box in the first slot is skipped, nine dirt stacks fill the
		// size-9 rune, and the last dirt triggers the full message, leaving the shulker box and
		// one dirt in the chest.
		Arrays.fill(stacks, stack(Material.DIRT, 1));
		stacks[0] = stack(Material.SHULKER_BOX, 1);
		Inventory chest = container(Material.CHEST, 2, 0, stacks);
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(2, 64, 0));
		assertTrue(said().contains("The rune cannot hold any more !"));
		assertEquals(List.of(stack(Material.SHULKER_BOX, 1), stack(Material.DIRT, 1)), stacks(chest));

		InventoryView view = openRune();
		assertEquals(9, stacks(view.getTopInventory()).size());
		// A slot is freed so the placing attempts are refused by a rule, not by a lack of room.
		view.getTopInventory().clear(8);
		assertEquals(Result.DENY, clickSlot(view, SlotType.CONTAINER, 8, ClickType.LEFT, InventoryAction.PLACE_ALL,
				stack(Material.SHULKER_BOX, 1)).getResult());
		assertEquals(Result.DENY, fire(new InventoryDragEvent(view, null, stack(Material.SHULKER_BOX, 2), false,
				Map.of(8, stack(Material.SHULKER_BOX, 1)))).getResult());
		assertEquals(Result.DEFAULT, fire(new InventoryDragEvent(view, null, stack(Material.SAND, 2), false,
				Map.of(8, stack(Material.SAND, 1)))).getResult());

		// Without the permission, even placing sand is denied, and left-clicking the chest only
		// replies with the no-permission text.
		player.setPermission("telecraft.player.chestrune.inv", false);
		assertEquals(Result.DENY, clickSlot(view, SlotType.CONTAINER, 8, ClickType.LEFT, InventoryAction.PLACE_ALL,
				stack(Material.SAND, 1)).getResult());
		player.closeInventory();
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(2, 64, 0));
		assertTrue(said().endsWith("Nothing happens..."));
		assertEquals(2, stacks(chest).size());
	}

	@Test
	void teleportRuneWorksFromInsideAndChestRuneStaysOutOfShulkerBoxes() throws Exception {
		ItemStack chestRune = chestRune();
		ItemStack tp = boundRune(20.5, 20.5);
		hold(chestRune);
		moveTo(0.5, 64, 0.5);
		player.setPermission("telecraft.player.rune.use", true);
		InventoryView view = openRune();
		// A rune bound to 20.5, 20.5 is shift-right-clicked inside the chest rune. The click is
		// denied so the stack does not move, the player lands there, and the rune stays in the
		// list.
		view.getTopInventory().setItem(0, tp);
		InventoryClickEvent use = clickSlot(view, SlotType.CONTAINER, 0, ClickType.SHIFT_RIGHT,
				InventoryAction.MOVE_TO_OTHER_INVENTORY, null);
		assertEquals(Result.DENY, use.getResult());
		assertEquals(new Location(world, 20.5, 64, 20.5), player.getLocation());
		assertEquals(List.of(tp), stacks(openRune().getTopInventory()));
		player.closeInventory();

		Inventory shulker = container(Material.SHULKER_BOX, 22, 20);
		Inventory hopper = container(Material.HOPPER, 22, 21);
		// A hopper may not push the chest rune into a shulker box, while dirt passes.
		assertTrue(fire(new InventoryMoveItemEvent(hopper, held(), shulker, true)).isCancelled());
		assertFalse(fire(new InventoryMoveItemEvent(hopper, stack(Material.DIRT, 1), shulker, true)).isCancelled());
		view = player.openInventory(shulker);
		// With the shulker box open, both shift-clicking a player slot and placing the chest rune
		// directly are denied.
		assertEquals(Result.DENY, clickSlot(view, SlotType.QUICKBAR, 54, ClickType.SHIFT_LEFT,
				InventoryAction.MOVE_TO_OTHER_INVENTORY, null).getResult());
		assertEquals(Result.DENY, clickSlot(view, SlotType.CONTAINER, 0, ClickType.LEFT, InventoryAction.PLACE_ALL,
				held()).getResult());
	}

	@Test
	void deathKeepsThePlaceAndSavesAnOpenChestRune() throws Exception {
		chestRune();
		moveTo(3.5, 64, -2.5);
		openRune().getTopInventory().setItem(0, stack(Material.DIRT, 4));
		// Death records the place in the player's data, the same keys the death rune reads back.
		fire(new PlayerDeathEvent(player, new ArrayList<>(), 0, "Steve died"));
		assertEquals(3.5, player.getPersistentDataContainer().get(plugin.stMetas.coordsX, PersistentDataType.DOUBLE));
		assertEquals(-2.5, player.getPersistentDataContainer().get(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE));
		assertEquals("world",
				player.getPersistentDataContainer().get(plugin.stMetas.coordworld, PersistentDataType.STRING));
		ItemStack rune = held();
		// The hand is emptied before closing, so the dirt found in the rune afterwards comes from
		// what was saved on death.
		hold(null);
		player.closeInventory();
		hold(rune);
		assertEquals(List.of(stack(Material.DIRT, 4)), stacks(openRune().getTopInventory()));
	}

	@Test
	void runesCleanRemovesStrayRunesForPlayersOnly() {
		Item onBlock = strangeBlock(boundRune(5.5, 5.5), 2, 0);
		// A copy dropped away from any strange block counts as corrupted, while the rune sitting
		// on its block stays.
		Item stray = world.dropItem(new Location(world, 6.5, 64, 0.5), onBlock.getItemStack());
		player.chat("/runesclean");
		assertTrue(said().endsWith("1 Corrupted runes deleted."));
		assertFalse(world.getEntities().contains(stray));
		assertTrue(world.getEntities().contains(onBlock));

		server.dispatchCommand(server.getConsoleSender(), "runesclean");
		assertTrue(console().endsWith("It's a ingame command only !"));
		// A non-op player gets no reply at all, so the message count is unchanged.
		player.setOp(false);
		int told = player.messages.size();
		player.chat("/runesclean");
		assertEquals(told, player.messages.size());
	}

	@Test
	void runesCleanKeepsTheBackupOfTheRuneItRebuilds() {
		Block block = world.getBlockAt(2, 64, 0);
		Item old = strangeBlock(boundRune(5.5, 5.5), 2, 0);
		String r1 = runeid(old);
		String entry = backup().getKeys(false).iterator().next();
		assertEquals(r1, backup().getString(entry + ".RUNE_ID"));
		// drifted out of its slot, still over the block: only its runeid finds it
		old.teleport(old.getLocation().add(0.2, 0, 0));
		player.chat("/runesclean");
		server.tick(20);
		assertFalse(old.isValid());
		plugin.backupRunes.CheckRunesBlocs("world");
		// The check finds the block already OK, so runesclean itself made the new rune. The same
		// backup entry now names the new id.
		assertTrue(console().contains("finish to check StrangeBlocks : 1 OK | 0 FIXED | 0 REMOVED | 0 CLEANED"));
		String r2 = runeid((Item) plugin.stBlock.StrangeBlocItem(block));
		assertNotEquals(r1, r2);
		assertEquals(r2, backup().getString(entry + ".RUNE_ID"));
	}

	@Test
	void backupCheckRebuildsLostRunesAndDropsGoneBlocks() {
		ItemStack rune = boundRune(5.5, 5.5);
		Item lost = strangeBlock(rune, 2, 0);
		// Both blocks use the same rune. Then one block loses its rune item and the other block is
		// removed, giving one FIXED and one REMOVED.
		strangeBlock(rune, 4, 0);
		lost.remove();
		world.getBlockAt(4, 64, 0).setType(Material.AIR);
		plugin.backupRunes.CheckRunesBlocs("world");
		assertTrue(console().contains("finish to check StrangeBlocks : 0 OK | 1 FIXED | 1 REMOVED | 0 CLEANED"));
		Item rebuilt = (Item) plugin.stBlock.StrangeBlocItem(world.getBlockAt(2, 64, 0));
		YamlConfiguration yml = backup();
		assertEquals(1, yml.getKeys(false).size());
		// Only the rebuilt block remains in the backup, under the id of its new rune.
		assertEquals(runeid(rebuilt), yml.getString(yml.getKeys(false).iterator().next() + ".RUNE_ID"));
	}
}
