/*
 * A chest rune keeps a list of item stacks inside its own item meta, as one Base64 string under
 * the chestContent key. FillChestContent reads that list and then does one of three things: it
 * opens the list as an inventory, moves stacks from a clicked container into the list, or (when
 * sneaking) pushes them back into the container. After a store or a fill, it writes the list back.
 * RunChestInv replaces the list with the contents of an inventory. readStacks and writeStacks
 * share one format: an int count followed by that many serialized stacks.
 */
package main.java.fr.catilinam.Telecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

//****************CHEST RUNE****************//
public class StrangeChest {
	Telecraft plugin;

	public StrangeChest(Telecraft instance) {
		plugin = instance;
	}

	// Left click with a chest rune: store a container's stacks (sneaking: fill it back), else open the rune
	public void FillChestContent(Block clicked, ItemStack rune, Player player) {
		// Memory 7 is the number StrangeRune gives a "ChestRune", so any other item, or a disabled
		// feature, makes the click do nothing.
		if (!plugin.conf.ATR_EnableChestRune || plugin.stU.RuneHaveMemory(rune) != 7) {
			return;
		}
		List<ItemStack> stored = readStacks(rune);
		BlockState state = clicked.getState();

		// Clicking any block that is not a container only shows the stored stacks, and returns
		// without writing, so edits made in that inventory reach the rune only through
		// RunChestInv.
		if (!(state instanceof Container)) {
			Inventory runeInv = plugin.getServer().createInventory(null, plugin.conf.ATR_ChestRuneSize,
					ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_ChestRune));
			runeInv.setContents(stored.toArray(new ItemStack[0]));
			player.openInventory(runeInv);
			return;
		}
		// isBreakable fires a test BlockBreakEvent, so a protection plugin that cancels breaking
		// the block also blocks emptying or filling it.
		if (!player.hasPermission("telecraft.player.chestrune.inv") || !plugin.stU.isBreakable(clicked, player)) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPerms));
			return;
		}
		Inventory chest = ((Container) state).getInventory();
		int count = 0;
		if (player.isSneaking()) {
			// rune -> container, as far as it fits
			List<ItemStack> left = new ArrayList<>();
			for (ItemStack stack : stored) {
				// addItem returns what did not fit, and only a stack placed whole is counted. For
				// example, 64 dirt going into room for 40 keeps 24 in the rune and adds nothing to
				// count.
				List<ItemStack> rest = new ArrayList<>(chest.addItem(stack.clone()).values());
				if (rest.isEmpty()) {
					count++;
				}
				left.addAll(rest);
			}
			// The rune keeps only the leftovers, so stacks moved into the container are not
			// duplicated.
			stored = left;
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					count + " " + plugin.conf.MSG_ChestRuneAmountFilled));
		} else {
			// container -> rune, no shulker box nor chest rune
			boolean full = false;
			for (int slot = 0; slot < chest.getSize(); slot++) {
				ItemStack stack = chest.getItem(slot);
				if (stack == null || stack.getType() == Material.AIR
						|| stack.getType().toString().contains("SHULKER_BOX")
						|| plugin.stU.RuneHaveMemory(stack) == 7) {
					continue;
				}
				// The limit is checked before adding and includes stacks already in the rune. With
				// a size of 9 and 11 dirt stacks, 9 are stored, the tenth sets full, and the rest
				// stay in the chest.
				if (stored.size() >= plugin.conf.ATR_ChestRuneSize) {
					full = true;
					break;
				}
				stored.add(stack);
				chest.setItem(slot, null);
				count++;
			}
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					count + " " + plugin.conf.MSG_ChestRuneAmountStored));
			if (full) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_ChestRuneFull));
			}
		}
		// Both container branches save, even when count is 0.
		writeStacks(rune, stored);
	}

	// Closing the chest rune's inventory (or dying with it open): its contents become the rune's stacks
	public void RunChestInv(ItemStack rune, ItemStack[] contents, Player player) {
		if (plugin.stU.RuneHaveMemory(rune) != 7) {
			return;
		}
		List<ItemStack> stacks = new ArrayList<>();
		for (ItemStack stack : contents) {
			// Empty slots are dropped, so the list is compacted and reopening lays the stacks out
			// from the first slot.
			if (stack != null && stack.getType() != Material.AIR && stack.getAmount() > 0) {
				stacks.add(stack);
			}
		}
		writeStacks(rune, stacks);
		player.getInventory().setItemInMainHand(rune);
	}

	// Stacks kept in the rune as Base64 text
	private List<ItemStack> readStacks(ItemStack rune) {
		List<ItemStack> stacks = new ArrayList<>();
		// A rune with no stored data yields an empty list. On a read error, the stacks read so far
		// are kept and the error is logged to the console.
		String data = rune.getItemMeta().getPersistentDataContainer().get(plugin.stMetas.chestContent,
				PersistentDataType.STRING);
		if (data != null) {
			try (BukkitObjectInputStream in = new BukkitObjectInputStream(
					new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
				int size = in.readInt();
				for (int i = 0; i < size; i++) {
					stacks.add((ItemStack) in.readObject());
				}
			} catch (IOException | ClassNotFoundException e) {
				plugin.getServer().getConsoleSender()
						.sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Chest rune read error");
			}
		}
		return stacks;
	}

	private void writeStacks(ItemStack rune, List<ItemStack> stacks) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
			out.writeInt(stacks.size());
			for (ItemStack stack : stacks) {
				out.writeObject(stack);
			}
		} catch (IOException e) {
			plugin.getServer().getConsoleSender()
					.sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Chest rune write error");
			// When serializing fails, the meta is left untouched, so the rune keeps its previous
			// contents.
			return;
		}
		ItemMeta meta = rune.getItemMeta();
		meta.getPersistentDataContainer().set(plugin.stMetas.chestContent, PersistentDataType.STRING,
				Base64.getEncoder().encodeToString(bytes.toByteArray()));
		// getItemMeta returns a copy, so the change only reaches the item through setItemMeta.
		rune.setItemMeta(meta);
	}
}
