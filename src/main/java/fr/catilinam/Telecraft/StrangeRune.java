package main.java.fr.catilinam.Telecraft;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;

//****************RUNES****************//
public class StrangeRune {
	Telecraft plugin;

	public StrangeRune(Telecraft instance) {
		plugin = instance;
	}

	// Marks a recipe result as a strange item and gives it the memory of its type
	public void StrangeRuneSetMeta(ItemStack item, String type) {
		// The enchantment only gives the glint. HIDE_ENCHANTS below keeps it out of the tooltip.
		item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
		ItemMeta meta = item.getItemMeta();
		int memory;
		// Memory codes are 1 blank, 2 bound, 4 pieceOfRune, 5 arrow, 6 death, 7 chest, 8 voodoo
		// and 9 sleep. Code 3 is not set here, and EntityTeleport reads it as a strange block's
		// rune.
		switch (type) {
		case "SpawnRune":
			memory = 2;
			// A spawn rune is bound to the spawn of the first loaded world.
			bindPlace(meta, plugin.getServer().getWorlds().get(0).getSpawnLocation());
			break;
		case "pieceOfRune":
			memory = 4;
			break;
		case "StrangeArrow":
			memory = 5;
			break;
		case "DeathRune":
			memory = 6;
			break;
		case "ChestRune":
			memory = 7;
			break;
		case "VoodooRune":
			memory = 8;
			break;
		case "sleepRune":
			memory = 9;
			break;
		default:
			// StrangeRune, CopiedStrangeRune, WipedStrangeRune
			memory = 1;
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune));
		}
		meta.getPersistentDataContainer().set(plugin.stMetas.isStrangeRune, PersistentDataType.INTEGER, 1);
		meta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, memory);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		if (plugin.conf.ATR_EnableCustomModel) {
			meta.setCustomModelData(plugin.conf.ATR_CustomModelID);
		}
		item.setItemMeta(meta);
	}

	// Writes a place into a rune: coords, world, new id and the memory lore
	private void bindPlace(ItemMeta meta, Location loc) {
		PersistentDataContainer data = meta.getPersistentDataContainer();
		plugin.stU.setPlace(data, loc);
		// Each binding gets a new id, even when the rune was bound before.
		data.set(plugin.stMetas.runeid, PersistentDataType.STRING, plugin.stU.genUUID());
		List<String> lore = new ArrayList<>();
		lore.add(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_Runememorylord));
		lore.add(loc.getWorld().getName());
		// The lore shows rounded coordinates, so 12.5 shows 13 and -2.5 shows -2. The exact
		// doubles stay in the data.
		lore.add("X: " + (int) Math.round(loc.getX()) + " Y: " + (int) Math.round(loc.getY()) + " Z: "
				+ (int) Math.round(loc.getZ()));
		meta.setLore(lore);
	}

	// Sneak + right click: binds a blank rune, strange arrows or (if allowed) a bound rune to the player's place
	public void StrangeRuneSetMemory(ItemStack item, int heldSlot, Player player, Block clicked) {
		int memory = plugin.stU.RuneHaveMemory(item);
		// Only blank (1), bound (2) and arrow (5) items can take a place.
		if (memory != 1 && memory != 2 && memory != 5) {
			return;
		}
		if (memory == 2 && !plugin.conf.ATR_AllowRuneCoordChange) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_RunehasMemory));
			return;
		}
		if (!plugin.stU.allowedWorld(player, true)) {
			return;
		}
		item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
		ItemMeta meta = item.getItemMeta();
		bindPlace(meta, player.getLocation());
		// Arrows keep memory 5 so they stay arrows. Only runes become bound (2).
		if (memory != 5) {
			meta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, 2);
		}
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		item.setItemMeta(meta);
		// Written back to the slot the item was held in.
		player.getInventory().setItem(heldSlot, item);
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_RuneSetMemory));
	}

	// Left click with a rune in hand, or shift + right click on a rune in the chest rune's inventory
	public void RuneTeleport(ItemStack item, Player player, boolean fromChestRune) {
		int memory = plugin.stU.RuneHaveMemory(item);
		if (memory == 1) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_EmptyRune));
		} else if (memory == 2) {
			if (!player.hasPermission("telecraft.player.rune.use")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPermsTPRune));
			} else if (player.hasPotionEffect(PotionEffectType.CONFUSION)) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_CannotTeleport));
			} else if (plugin.stU.EntityTeleport(player, player, item.getItemMeta(), true, 0, false)
					&& plugin.conf.ATR_RuneBreakOnUse) {
				// One rune used up; a rune kept in the chest rune is saved when its inventory closes
				item.setAmount(item.getAmount() - 1);
				// Inside the chest rune's inventory the main hand holds the chest rune itself, so
				// it is left alone. An amount of 0 becomes air.
				if (!fromChestRune) {
					player.getInventory().setItemInMainHand(item.getAmount() > 0 ? item : new ItemStack(Material.AIR));
				}
			}
		}
	}
}
