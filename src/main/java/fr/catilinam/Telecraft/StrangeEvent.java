/*
 * Connects the plugin's runes, strange blocks and their marker items to server events, as one
 * Bukkit listener that keeps no field but the plugin handle. Most handlers read a rune's memory
 * number through plugin.stU.RuneHaveMemory and settings through plugin.conf, then cancel or deny
 * the event or hand the work to plugin.stBlock, plugin.stRune, plugin.stChest or plugin.stU. Many
 * handlers guard the world around a strange block, stopping pistons, falling blocks, liquids,
 * explosions, vehicles, hoppers and fishing hooks from touching it or its item. State that
 * outlives one event lives on entities and items, as persistent data under keys from
 * plugin.stMetas or as in-memory metadata such as "StrangeItem" and "no_pickup".
 */
package main.java.fr.catilinam.Telecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.TreeSpecies;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.entity.minecart.RideableMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;

//****************EVENT****************//
public class StrangeEvent implements Listener {
	/**
	 * Plugin handle set once by the constructor; nearly every handler reaches the config, the
	 * helper objects and the persistent data keys through it, so it must be set before the
	 * listener is registered.
	 */
	Telecraft plugin;

	public StrangeEvent(Telecraft instance) {
		plugin = instance;
	}

	// Place rune block
	@EventHandler
	public final void onRuneBlocPlace(BlockPlaceEvent e) {
		// Both neighbours are read up front: only the block below matters for the strange-block
		// test, and the block above must be passable before a rune block may go down.
		Block blocUnder = e.getBlock().getRelative(BlockFace.DOWN, 1);
		Block blocUpper = e.getBlock().getRelative(BlockFace.UP, 1);

		// Placements that an earlier handler has already cancelled are left alone.
		if (!e.isCancelled()) {
			// check if block under is a strangeblock
			if (plugin.stBlock.IsStrangeBloc(blocUnder)) {
				// Nothing at all may be placed directly on top of a strange block, whatever the
				// held item.
				e.setCancelled(true);
			}
			// check if it is Rune Bloc
			else if (plugin.stU.RuneHaveMemory(e.getItemInHand()) == 3) {
				// check if block upper is free
				if (blocUpper.isPassable()) {
					// check perms
					if (e.getPlayer().hasPermission("telecraft.player.block.place") && !e.isCancelled()
							&& plugin.stU.isBreakable(blocUnder, e.getPlayer())) {
						// check world
						if (plugin.stU.allowedWorld(e.getPlayer(), true)) {
							// The freshly placed block becomes the base, with the held rune and
							// the placer's UUID passed as text.
							plugin.stBlock.spawnStrangeblocItem(e.getBlock(), e.getItemInHand(),
									e.getPlayer().getUniqueId().toString(), true);
						} else {
							// In a world that allowedWorld rejects, the placement itself is
							// undone.
							e.setCancelled(true);
						}
					} else {
						// No permission
						e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPerms));
					}
				}
				// block upper not free
				else {
					// The debug line names the block type that stood in the way above.
					if (plugin.conf.StDebug) {
						plugin.getServer().getConsoleSender()
								.sendMessage("[Telecraft][Debug] rune bloc place canceled : " + blocUpper.getType());
					}
					e.setCancelled(true);
				}
			}
		}
	}

	// All rune things / Chestrune temp access / Chest interaction
	@EventHandler
	public final void onPlayerInteractEvent(PlayerInteractEvent e) {
		Action action = e.getAction();
		Player player = e.getPlayer();
		// The hand is null for physical actions such as stepping on a pressure plate; each branch
		// below tests the action first, so equals is never reached with a null hand.
		EquipmentSlot CurHand = e.getHand();

		// Skip if block interaction is denied
		if (e.useInteractedBlock() == Event.Result.DENY) {
			// A block use already denied elsewhere stops every rune action below, including
			// setting memory.
			return;
		}

		// Set Rune Memory
		if (action == Action.RIGHT_CLICK_BLOCK && CurHand.equals(EquipmentSlot.HAND)) {
			// Only the main-hand event is used, so a click that fires once per hand acts once:
			// sneaking writes memory into the held rune, a plain right click goes to Lockmode.
			if (player.isSneaking()) {
				// Check rune type and add memory
				plugin.stRune.StrangeRuneSetMemory(player.getInventory().getItemInMainHand(),
						player.getInventory().getHeldItemSlot(), player, e.getClickedBlock());
			} else {
				// bloc full access
				plugin.stBlock.Lockmode(e.getClickedBlock(), player);
			}
		}

		// Strange item creation / Rune More / Chest interaction
		if (action == Action.LEFT_CLICK_BLOCK && CurHand.equals(EquipmentSlot.HAND)) {

			// check if has RuneBloc
			if (plugin.stU.RuneHaveMemory(player.getInventory().getItemInMainHand()) == 3
					&& player.getInventory().getItemInMainHand().getType() == plugin.conf.ATR_RuneMaterial
					&& !player.isSneaking()) {
				// block click type is strangeblock
				if (e.getClickedBlock().getType() == plugin.conf.ATR_StrangeBlockMaterial
						&& !plugin.stBlock.IsStrangeBloc(e.getClickedBlock())) {
					// Block above clicked block
					Block blocUpper = e.getClickedBlock().getRelative(BlockFace.UP, 1);
					// Unlike onRuneBlocPlace, the clicked block itself, already of
					// ATR_StrangeBlockMaterial and not yet a strange block, becomes the base, and
					// isBreakable is checked on it rather than on the block below.
					if (plugin.stU.isBreakable(e.getClickedBlock(), e.getPlayer())) {
						if (blocUpper.isPassable()) {
							if (player.hasPermission("telecraft.player.block.place")) {
								plugin.stBlock.spawnStrangeblocItem(e.getClickedBlock(),
										player.getInventory().getItemInMainHand(),
										e.getPlayer().getUniqueId().toString(), true);
								// One held rune is used up here, since a left click places no
								// block that would use up the item.
								ItemStack used = player.getInventory().getItemInMainHand();
								// Example: a stack of 3 runes drops to 2; a single rune drops to 0
								// and the slot is set to air instead of keeping an empty stack.
								used.setAmount(used.getAmount() - 1);
								player.getInventory().setItemInMainHand(used.getAmount() > 0 ? used : new ItemStack(Material.AIR));
							} else {
								player.sendMessage(
										ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPerms));
							}
						} else {
							// When the block above is not passable, nothing is spawned and the
							// player gets no message; only the debug console line shows why.
							if (plugin.conf.StDebug) {
								plugin.getServer().getConsoleSender().sendMessage(
										"[Telecraft][Debug] rune bloc place canceled : " + blocUpper.getType());
							}
						}
					}
				}
			} else {
				// Reached when the hand holds no memory-3 rune of the rune material, or the player
				// sneaks. A plain left click on a strange block opens its handling; anything else
				// calls FillChestContent and then RuneTeleport on the same held item, each left to
				// decide from that item whether it acts.
				if (plugin.stBlock.IsStrangeBloc(e.getClickedBlock()) && !player.isSneaking()) {
					// Strange Bloc Gui / event
					plugin.stBlock.RuneBlocEvent(player, e.getClickedBlock());

					// Cancel block open
					e.setCancelled(true);
				} else {
					// ChestRune have memory ==1
					plugin.stChest.FillChestContent(e.getClickedBlock(), player.getInventory().getItemInMainHand(),
							player);
					// ChestRune have memory ==2
					plugin.stRune.RuneTeleport(player.getInventory().getItemInMainHand(), player, false);
				}
			}
		}
	}

	// VoodooRune
	@EventHandler
	public final void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();

		// Cancelled interactions are skipped, but the debug line below is printed for every other
		// one, even without a rune in hand.
		if (e.isCancelled()) {
			return;
		}
		// Link Voodoo rune to a target
		if (plugin.conf.StDebug) {
			plugin.getServer().getConsoleSender().sendMessage(
					"[Telecraft][Debug] VoodooDoll Use : " + p.hasPermission("telecraft.player.voodoorune.use"));
		}
		// Only the main-hand event counts, so the same click cannot link the rune twice.
		if (e.getHand().equals(EquipmentSlot.HAND) && p.hasPermission("telecraft.player.voodoorune.use")) {

			if (plugin.stU.RuneHaveMemory(p.getInventory().getItemInMainHand()) == 8) {
				// Get target
				UUID entityId = e.getRightClicked().getUniqueId();
				// The target's UUID is stored as text under stMetas.linked, overwriting any
				// earlier link; the lore is replaced, not appended, so it shows only the new
				// target's name.
				ItemStack vodooItem = p.getInventory().getItemInMainHand();
				ItemMeta vodooMeta = vodooItem.getItemMeta();
				// Save target id in item
				vodooMeta.getPersistentDataContainer().set(plugin.stMetas.linked, PersistentDataType.STRING,
						entityId.toString());
				// Set lore
				List<String> lore = new ArrayList<String>();
				lore.add(ChatColor.LIGHT_PURPLE + e.getRightClicked().getName());
				vodooMeta.setLore(lore);
				// update item
				vodooItem.setItemMeta(vodooMeta);

				// effect
				Location pLoc = p.getLocation();
				pLoc.getWorld().playSound(pLoc, Sound.ENTITY_ELDER_GUARDIAN_DEATH, plugin.conf.ATR_StSoundVolume,
						(float) 1.05);
				pLoc.getWorld().spawnParticle(Particle.PORTAL, pLoc, 10);

				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_VoodooRuneLinked));
				// if target is a player, inform them
				if (e.getRightClicked() instanceof Player) {
					Player p2 = (Player) e.getRightClicked();
					// %PLAYER% in the info message becomes the name of the player who linked the
					// rune.
					p2.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.conf.MSG_VoodooRuneLinked_info.replace("%PLAYER%", p.getName())));
				}
				// cancel evt
				e.setCancelled(true);
			}
		}
	}

	// Disallow strange items to be pickup:
	@EventHandler(priority = EventPriority.LOWEST)
	public final void PlayerPickup(EntityPickupItemEvent e) {
		// remove entity if marked as strangeblocitem
		if (e.getItem().hasMetadata("no_pickup")) {

			// LOWEST priority makes this the first handler to see the pickup. An item still marked
			// no_pickup that IsStrangeBlocItem accepts is deleted from the world; otherwise the
			// stale marker is dropped and the pickup proceeds normally.
			if (plugin.stBlock.IsStrangeBlocItem(e.getItem())) {
				e.getItem().setPickupDelay(Integer.MAX_VALUE);
				e.getItem().setTicksLived(1);
				e.setCancelled(true);
				e.getItem().remove();
			} else {
				e.getItem().removeMetadata("no_pickup", plugin);
			}
		}
	}

	// PlayerState effect
	@EventHandler
	public final void PLayerState(EntityPotionEffectEvent e) {
		// Allow player to use strangebloc
		if (e.getEntity() instanceof Player) {

			// getOldEffect is null when an effect is newly added, so only the end or change of an
			// existing blindness reaches pSetIsWaiting, releasing a waiting player.
			if (e.getOldEffect() != null) {
				if (e.getOldEffect().getType().equals(PotionEffectType.BLINDNESS)) {
					Player p = (Player) e.getEntity();
					if (plugin.stBlock.pIsWaiting(p)) {
						plugin.stBlock.pSetIsWaiting(p, false);
					}
				}
			}

		}

	}

	// Inventorydrag event for shulker item <> shulkerRune / runes
	@EventHandler
	public final void InventoryDrag(InventoryDragEvent e) {

		// The view's player is a HumanEntity; the cast below needs a Player.
		if (e.getView().getPlayer() instanceof Player) {

			if (e.getInventory() == null) {
				return;
			}

			Player p = (Player) e.getView().getPlayer();

			Inventory curInv = e.getInventory();

			boolean cancel = false;
			// Check if a shulker inv is open
			if (curInv.getType() == InventoryType.SHULKER_BOX) {

				// getNewItems is keyed by raw slot, and in a shulker box view raw slots 0 to 26
				// are the box's own. Example: a drag over raw slots 5 and 30 tests only slot 5,
				// since 30 lies in the player's inventory.
				for (Map.Entry<Integer, ItemStack> entry : e.getNewItems().entrySet()) {

					if (entry.getKey() < 27) {

						ItemStack item = entry.getValue();

						// Check for rune item with mem shulker
						if (plugin.stU.RuneHaveMemory(item) == 7) {
							cancel = true;
						}
					}

				}
				// Cancel inventory interaction
				if (cancel) {
					// DENY refuses the whole drag, including the slots it touched in the player's
					// inventory.
					e.setResult(Event.Result.DENY);
					p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
							plugin.conf.ATR_StSoundVolume, (float) 1.05);
					// Returning here keeps a shulker view from also being checked as a chest rune
					// view.
					return;
				}
			} else if (e.getView().getTitle()
					.equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_ChestRune))) {

				// The chest rune window is recognised only by its title, compared with
				// NAME_ChestRune after colour codes are translated.
				if (plugin.conf.StDebug) {
					plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] ChestRune inv perm : "
							+ p.hasPermission("telecraft.player.chestrune.inv"));
				}

				if (p.hasPermission("telecraft.player.chestrune.inv")) {

					// Check slots of the chest rune inventory
					for (Map.Entry<Integer, ItemStack> entry : e.getNewItems().entrySet()) {
						// Raw slots below ATR_ChestRuneSize belong to the chest rune; with the
						// permission only memory-7 runes and items whose material name contains
						// SHULKER_BOX are refused there.
						if (entry.getKey() < plugin.conf.ATR_ChestRuneSize) {
							ItemStack item = entry.getValue();

							// Check for rune item with mem shulker
							if ((plugin.stU.RuneHaveMemory(item) == 7)
									|| item.getType().toString().contains("SHULKER_BOX")) {
								cancel = true;
							}
						}
					}
				}
				// If doesnt have perm
				else {
					// Check slots of the chest rune inventory
					for (Map.Entry<Integer, ItemStack> entry : e.getNewItems().entrySet()) {
						// Without the permission, any drag touching a chest rune slot is refused,
						// whatever the item.
						if (entry.getKey() < plugin.conf.ATR_ChestRuneSize) {

							cancel = true;

						}
					}
				}

				// Cancel inventory interaction
				if (cancel) {
					e.setResult(Event.Result.DENY);
					p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
							plugin.conf.ATR_StSoundVolume, (float) 1.05);
				}
			}
		}
	}

	// Inventory event for shulker item <> shulkerRune / runes
	@EventHandler
	public final void InventoryClickEvent(InventoryClickEvent e) {

		if (e.getView().getPlayer() instanceof Player) {

			if (e.getInventory() == null) {
				return;
			}

			Player p = (Player) e.getView().getPlayer();

			Inventory curInv = e.getInventory();
			ItemStack item = e.getCurrentItem();
			ItemStack cursorItem = e.getCursor();

			// Memories are read from the raw values, which may still be null; the swap to air
			// below only lets the later getType calls run without null checks.
			int itemMemory = plugin.stU.RuneHaveMemory(item);
			int cursorItemMemory = plugin.stU.RuneHaveMemory(cursorItem);

			if (item == null) {
				item = new ItemStack(Material.AIR);
			}
			if (cursorItem == null) {
				cursorItem = new ItemStack(Material.AIR);
			}

			boolean isCustomInv = false;
			// When custom inventories are not allowed, a top chest with no holder is treated like
			// a shulker box; a placed chest has a holder, so it is not caught here.
			if (!plugin.conf.ATR_ChestRune_AllowCustomInventory) {
				// disallow backpack plugin
				if (e.getView().getTopInventory().getHolder() == null
						&& e.getView().getTopInventory().getType()==InventoryType.CHEST) {
					isCustomInv = true;
				}
			}
			if (plugin.conf.StDebug) {
				plugin.getServer().getConsoleSender()
						.sendMessage("[Telecraft][Debug] inventory type : " + e.getView().getTopInventory().getType());
			}
			if (plugin.conf.StDebug) {
				plugin.getServer().getConsoleSender().sendMessage(
						"[Telecraft][Debug] inventory holder : " + e.getView().getTopInventory().getHolder());
			}
			if (plugin.conf.StDebug) {
				plugin.getServer().getConsoleSender()
						.sendMessage("[Telecraft][Debug] inventory custom : " + isCustomInv);
			}

			// Check if a shulker inv is open
			if (curInv.getType() == InventoryType.SHULKER_BOX || isCustomInv) {

				// Check if player going use shulkerRune to his hotbar
				if (e.getHotbarButton() > -1) {
					// getHotbarButton is -1 unless a number key was pressed; a number key swaps
					// that hotbar slot with the clicked one, so a memory-7 rune in that hotbar
					// slot is refused before any other test.
					if (plugin.stU.RuneHaveMemory(p.getInventory().getItem(e.getHotbarButton())) == 7) {
						e.setResult(Event.Result.DENY);
						return;
					}
				}

				// getClickedInventory is null for clicks outside the window.
				if (e.getClickedInventory() != null) {
					// shulker or custom inventory
					if (e.getClickedInventory().getType() == InventoryType.SHULKER_BOX || isCustomInv) {

						// Check for rune item with mem shulker
						if ((cursorItemMemory == 7) || (itemMemory == 7)) {
							// In a shulker or holderless chest view, a memory-7 rune is refused
							// whether it is on the cursor or in the clicked slot.
							e.setResult(Event.Result.DENY);
							p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
									plugin.conf.ATR_StSoundVolume, (float) 1.05);
						}
					}
					// player inventory
					else if (e.getClickedInventory().getType() == InventoryType.PLAYER
							&& e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
						// From the player's own inventory only shift-click transfers are checked,
						// since that action sends the clicked item into the top inventory.
						if (itemMemory == 7) {
							e.setResult(Event.Result.DENY);
							p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
									plugin.conf.ATR_StSoundVolume, (float) 1.05);
						}
					}
				}
			}
			//check for chest rune
			if (e.getView().getTitle()
					.equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_ChestRune))) {

				// Check if player going use shulkerRune to his hotbar
				if (e.getHotbarButton() > -1) {
					// Same number-key test as above, for the chest rune window.
					if (plugin.stU.RuneHaveMemory(p.getInventory().getItem(e.getHotbarButton())) == 7) {
						e.setResult(Event.Result.DENY);
						return;
					}
				}

				// hotbar inventory
				if (e.getSlotType() == InventoryType.SlotType.QUICKBAR && itemMemory == 7) {
					// While the chest rune is open, a memory-7 rune in a hotbar slot cannot be
					// clicked at all.
					e.setResult(Event.Result.DENY);
					p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
							plugin.conf.ATR_StSoundVolume, (float) 1.05);
					return;
				}
				// Shift + right click on a teleport rune in the chest rune
				if (p.hasPermission("telecraft.player.chestrune.tp") && itemMemory == 2
						&& e.getClickedInventory() == e.getView().getTopInventory() && e.isShiftClick()
						&& e.isRightClick()) {
					// With chestrune.tp, a shift plus right click on a memory-2 rune in the top
					// inventory hands that rune to RuneTeleport; the click is both denied and
					// cancelled, so the rune does not move.
					e.setResult(Event.Result.DENY);
					e.setCancelled(true);
					plugin.stRune.RuneTeleport(item, p, true);
					return;
				}

				// Shulker rune or shulker box involved
				else if ((itemMemory == 7) || (cursorItemMemory == 7)
						|| (item.getType().toString().contains("SHULKER_BOX"))
						|| (cursorItem.getType().toString().contains("SHULKER_BOX"))) {

					if (e.getClickedInventory() == e.getView().getTopInventory()) {
						// Inside the chest rune window, shulker items and memory-7 runes cannot be
						// clicked in the top part or shift-moved into it from the player's
						// inventory.
						e.setResult(Event.Result.DENY);
						p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
								plugin.conf.ATR_StSoundVolume, (float) 1.05);
					}

					else if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
						e.setResult(Event.Result.DENY);
						p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
								plugin.conf.ATR_StSoundVolume, (float) 1.05);
					}
				}
				// no shulker rune or shulker box, and no inventory perms
				else if (!p.hasPermission("telecraft.player.chestrune.inv")) {
					// Without chestrune.inv the chest rune stays open but unchangeable: any
					// top-inventory click and any shift transfer is refused.
					if (e.getClickedInventory() == e.getView().getTopInventory()) {
						e.setResult(Event.Result.DENY);
						p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
								plugin.conf.ATR_StSoundVolume, (float) 1.05);
					}

					else if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
						e.setResult(Event.Result.DENY);
						p.getLocation().getWorld().playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH,
								plugin.conf.ATR_StSoundVolume, (float) 1.05);
					}
				}
			}
		}
	}

	// InventoryCloseEvent
	@EventHandler
	public final void InventoryCloseEvent(InventoryCloseEvent e) {
		// If ChestRune
		if (e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_ChestRune))) {
			if (e.getPlayer() instanceof Player) {

				Player p = (Player) e.getPlayer();

				// RunChestInv relies on the chest rune being in the main hand when the window
				// closes, since the rune is read from there at this moment.
				ItemStack rune = p.getInventory().getItemInMainHand();
				ItemStack[] VirtualRuneChest = e.getInventory().getContents();

				plugin.stChest.RunChestInv(rune, VirtualRuneChest, p);
			}
		}
	}

	// StrangeArrows
	@EventHandler
	public void onShotStrangeArrow(EntityShootBowEvent e) {

		// Only arrows are handled; other projectiles such as fireworks from a crossbow are
		// ignored.
		if (e.getProjectile() instanceof Arrow) {

			Arrow arrow = (Arrow) e.getProjectile();

			// Get entity who shoot
			if (e.getEntity() instanceof Player) {
				// Get what arrow was used in the players inventory
				ItemStack arrowItem = getArrowBeingShot((Player) e.getEntity());

				// If a special arrow was shot, store its item meta on the arrow
				if (arrowItem != null) {

					// Metadata lives only in server memory, so this marker does not survive a
					// server restart.
					arrow.setMetadata("StrangeItem", new FixedMetadataValue(plugin, arrowItem.getItemMeta()));
				}
			}
		}
	}

	// StrangeArrows
	@EventHandler
	public final void onStrangeArrowHit(ProjectileHitEvent e) {
		if (e.getEntity() instanceof Arrow) {
			// Only creatures and players count; hits on blocks leave getHitEntity null and fail
			// both tests.
			if ((e.getHitEntity() instanceof Creature) || (e.getHitEntity() instanceof Player)) {
				Arrow arrowgo = (Arrow) e.getEntity();
				Player p = null;
				if (arrowgo.hasMetadata("StrangeItem")) {

					List<MetadataValue> metaDatas = arrowgo.getMetadata("StrangeItem");

					for (MetadataValue metaData : metaDatas) {
						// The arrow keeps only the meta, so a tipped arrow stack is rebuilt around
						// it just to read its memory.
						ItemStack originalarrow = new ItemStack(Material.TIPPED_ARROW);
						originalarrow.setItemMeta((ItemMeta) metaData.value());

						// Check strange arrow
						if (plugin.stU.RuneHaveMemory(originalarrow) == 5) {

							if (e.getEntity().getShooter() instanceof Player) {
								p = (Player) e.getEntity().getShooter();
								// Teleport with damage = lvl 3
								plugin.stU.EntityTeleport(p, e.getHitEntity(),originalarrow.getItemMeta(), false, 3,false);
							}
							// Only the first memory-5 entry is used, and the method returns after
							// it even when the shooter was not a player.
							return;
						}
					}
				}

			}
		}
	}

	// No damage for strange arrow
	@EventHandler
	public final void StrangeArrowDammage(EntityDamageByEntityEvent e) {
		if (e.isCancelled()) {
			return;
		}

		if (e.getDamager() instanceof Arrow) {
			// With ATR_Arrow_Damages off, a marked arrow deals zero damage; the event is not
			// cancelled, so the hit still happens and later handlers still see it.
			if (!plugin.conf.ATR_Arrow_Damages) {
				Arrow arrowgo = (Arrow) e.getDamager();
				if (arrowgo.hasMetadata("StrangeItem")) {
					e.setDamage(0);
				}
			}
		}
	}

	// Get the arrow back
	@EventHandler
	public final void PickStrangeArrow(PlayerPickupArrowEvent e) {
		// Only plain arrows can carry the StrangeItem marker set in onShotStrangeArrow.
		if (e.getArrow() instanceof Arrow) {
			Arrow arrowgo = (Arrow) e.getArrow();
			if (e.getArrow().hasMetadata("StrangeItem")) {
				List<MetadataValue> metaDatas = arrowgo.getMetadata("StrangeItem");

				for (MetadataValue metaData : metaDatas) {
					ItemStack originalarrow = new ItemStack(Material.TIPPED_ARROW);
					// The picked-up item is swapped for the rebuilt tipped arrow, so the player
					// gets back the arrow with its rune meta rather than a plain one.
					originalarrow.setItemMeta((ItemMeta) metaData.value());
					// Check strange arrow
					if (plugin.stU.RuneHaveMemory(originalarrow) == 5) {
						// Reset arrow to player
						e.getItem().setItemStack(originalarrow);
					}
				}
			}
		}
	}

	//Get arrow in player inventory 
	private ItemStack getArrowBeingShot(Player player) {

		// The game shoots the off-hand arrows first, then the first arrow stack in inventory order
		List<ItemStack> shotOrder = new ArrayList<>(Arrays.asList(player.getInventory().getContents()));
		// The list is a copy, so inserting the off-hand item at index 0 leaves the inventory
		// untouched. Example: a strange arrow in the off hand is found before plain arrows in
		// hotbar slot 0.
		shotOrder.add(0, player.getInventory().getItemInOffHand());
		for (ItemStack item : shotOrder) {

			// Only the first arrow stack found is considered; if it is not a memory-5 rune, null
			// is returned even when a strange arrow sits in a later slot.
			if (item != null && (item.getType() == Material.TIPPED_ARROW || item.getType() == Material.ARROW)) {
				if (plugin.stU.RuneHaveMemory(item) == 5) {
					return item;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	// Emit Redstone signal
	@EventHandler
	public final void RedEmit(BlockRedstoneEvent e) {

		// With ATR_StrangeBlocRedstone off, redstone never triggers a strange block.
		if (plugin.conf.ATR_StrangeBlocRedstone) {
			Block block = e.getBlock(); // Get Bloc
			// BlockFace.values also holds DOWN and the diagonal faces; only the four sides and UP
			// are used, so a strange block directly below the changing block is never triggered.
			for (BlockFace face : BlockFace.values()) {

				// Check Strange bloc in adjacent blocs
				if ((face == BlockFace.NORTH) || (face == BlockFace.WEST) || (face == BlockFace.EAST)
						|| (face == BlockFace.SOUTH) || (face == BlockFace.UP)) {
					Block runeBlock = block.getRelative(face);
					boolean silent = false;

					// check if block under runeblock is soulsand (Silent TP)
					Block UnderBlock = runeBlock.getRelative(BlockFace.DOWN);
					// Soul sand beneath the strange block makes its teleport silent.
					if (UnderBlock.getType() == Material.SOUL_SAND) {
						silent = true;
					}

					// Is Strange bloc
					if (plugin.stBlock.IsStrangeBloc(runeBlock)) {

						// The strange block's marker item entity holds the power and waiting flags
						// in its persistent data.
						Item rune = (Item) plugin.stBlock.StrangeBlocItem(runeBlock);

						int powerstate = 1;

						// Check for power state
						if (rune.getPersistentDataContainer().has(plugin.stMetas.powered, PersistentDataType.INTEGER)) {
							powerstate = rune.getPersistentDataContainer().get(plugin.stMetas.powered,
									PersistentDataType.INTEGER);
						} else {
							// A marker with no power flag counts as powered and gets powered = 1
							// written, so later events read it directly.
							rune.getPersistentDataContainer().set(plugin.stMetas.powered, PersistentDataType.INTEGER,
									1);
						}

						// redstoneWaiting stays 1 from a trigger until the delayed task in
						// redstoneThreshold sets it back to 0; events in between are ignored, so
						// one pulse teleports once.
						int runeBlockWaitState = 0;
						// Check for waiting state
						if (rune.getPersistentDataContainer().has(plugin.stMetas.redstoneWaiting,
								PersistentDataType.INTEGER)) {
							runeBlockWaitState = rune.getPersistentDataContainer()
									.get(plugin.stMetas.redstoneWaiting, PersistentDataType.INTEGER);
						}
						if (powerstate == 1) {
							// Check for Power + direction excluding corner block
							// && its a power up
							if (runeBlockWaitState == 0) {
								// For a side neighbour the current must be on and not falling: 0
								// to 15 or 15 to 15 triggers, 15 to 7 or 15 to 0 does not. For UP,
								// where the strange block sits above the changing block, only a
								// change starting from 0 triggers.
								if (e.getNewCurrent() > 0 && (e.getNewCurrent() >= e.getOldCurrent())
										&& face != BlockFace.UP) {
									rune.getPersistentDataContainer().set(plugin.stMetas.redstoneWaiting,
											PersistentDataType.INTEGER, 1);
									// wait end of teleport animation
									redstoneThreshold(rune, silent);
								} else if (face == BlockFace.UP && e.getOldCurrent() == 0) {
									rune.getPersistentDataContainer().set(plugin.stMetas.redstoneWaiting,
											PersistentDataType.INTEGER, 1);
									// wait end of teleport animation
									redstoneThreshold(rune, silent);
								}
							}
						}
					}
				}
			}
		}
	}

	// Delay
	private void redstoneThreshold(Item rune, Boolean silent) {
		// With ATR_StrangeBlocRedstoneReverseThreshold on, the teleport runs at once and the delay
		// only holds the waiting flag; with it off, the particles play first and the teleport runs
		// when the delay ends. Either way redstoneWaiting returns to 0 after
		// ATR_TeleportDelay_REDSTONE ticks.
		plugin.stBlock.playparticle(rune, plugin.conf.ATR_TeleportDelay_REDSTONE);
		// Do the job
		if (plugin.conf.ATR_StrangeBlocRedstoneReverseThreshold) {
			plugin.stU.EntityTeleport(null, rune, rune.getItemStack().getItemMeta(),
					plugin.conf.ATR_StrangeBlocRedstoneCost, 5, silent);
		}

		// wait for next redstone only when finished moving
		this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
			if (!plugin.conf.ATR_StrangeBlocRedstoneReverseThreshold) {
				plugin.stU.EntityTeleport(null, rune, rune.getItemStack().getItemMeta(),
						plugin.conf.ATR_StrangeBlocRedstoneCost, 5, silent);
			}

			// Reset thresold state
			rune.getPersistentDataContainer().set(plugin.stMetas.redstoneWaiting, PersistentDataType.INTEGER, 0);
			// delay
		}, plugin.conf.ATR_TeleportDelay_REDSTONE);
	}

	// PlayerDeathEvent for death rune / reset menu if open
	@EventHandler
	public final void PlayerDeathEvt(PlayerDeathEvent e) {
		Player p = e.getEntity();

		// Save data into player
		// The death position is saved on the player so the death rune can read it after respawn.
		p.getPersistentDataContainer().set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, p.getLocation().getX()); // PX
		p.getPersistentDataContainer().set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, p.getLocation().getY()); // PY
		p.getPersistentDataContainer().set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, p.getLocation().getZ()); // PZ
		p.getPersistentDataContainer().set(plugin.stMetas.coordworld, PersistentDataType.STRING,
				p.getLocation().getWorld().getName());
		// Reset memory if rune open
		// Check if its a chestrune
		if (p.getOpenInventory() != null) {
			// A chest rune window still open at death is saved through RunChestInv from its top
			// inventory, as on closing, using the rune then in the main hand.
			if (p.getOpenInventory().getTitle()
					.equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_ChestRune))) {
				// Get rune data
				ItemStack rune = p.getInventory().getItemInMainHand();
				ItemStack[] VirtualRuneChest = p.getOpenInventory().getTopInventory().getContents();
				plugin.stChest.RunChestInv(rune, VirtualRuneChest, p);
			}
		}
	}

	// Crafting carries the rune's memory: a Strange Block takes the centre rune's place, a copy the bound rune's
	@EventHandler
	public final void CraftMemory(PrepareItemCraftEvent e) {
		Recipe recipe = e.getRecipe();
		CraftingInventory inv = e.getInventory();
		// Other recipe kinds and grids that match nothing are skipped; the key checks below then
		// keep only this plugin's two recipes.
		if (!(recipe instanceof ShapedRecipe || recipe instanceof ShapelessRecipe) || inv.getResult() == null) {
			return;
		}
		NamespacedKey key = recipe instanceof ShapedRecipe ? ((ShapedRecipe) recipe).getKey()
				: ((ShapelessRecipe) recipe).getKey();
		ItemStack[] matrix = inv.getMatrix();

		if (key.equals(new NamespacedKey(plugin, "strange_block"))) {
			// getMatrix has 9 entries in a crafting table and 4 in the player's 2x2 grid; index 4
			// is the centre of the 3x3, and in the small grid the centre is taken as null.
			ItemStack centre = matrix.length == 9 ? matrix[4] : null;
			// Without a memory-2 rune in the centre, the recipe yields nothing.
			if (plugin.stU.RuneHaveMemory(centre) != 2) {
				inv.setResult(null);
				return;
			}
			// The recipe result is cloned, given the centre rune's place and lore, and set back as
			// the new result.
			ItemStack result = inv.getResult().clone();
			ItemMeta meta = result.getItemMeta();
			ItemMeta from = centre.getItemMeta();
			copyPlace(from.getPersistentDataContainer(), meta.getPersistentDataContainer());
			meta.setLore(from.getLore());
			String runeId = from.getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING);
			// The rune id is copied only when the centre rune has one.
			if (runeId != null) {
				meta.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING, runeId);
			}
			// custom names are shown over the block by spawnStrangeblocItem
			if (from.hasDisplayName() && !from.getDisplayName()
					.equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune))) {
				// A name equal to the default NAME_StrangeRune is not copied, so the result keeps
				// its own name.
				meta.setDisplayName(from.getDisplayName());
			}
			result.setItemMeta(meta);
			inv.setResult(result);
		} else if (key.equals(new NamespacedKey(plugin, "strange_rune_copy"))) {
			// Ingredients are scanned in matrix order and only the first memory-2 rune is copied;
			// the copy gets memory 2 and a fresh id from genUUID, sharing the place but not the
			// id. With none found, the recipe's default result stays.
			for (ItemStack ingredient : matrix) {
				if (plugin.stU.RuneHaveMemory(ingredient) == 2) {
					ItemStack result = inv.getResult().clone();
					ItemMeta meta = result.getItemMeta();
					copyPlace(ingredient.getItemMeta().getPersistentDataContainer(), meta.getPersistentDataContainer());
					meta.setLore(ingredient.getItemMeta().getLore());
					meta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, 2);
					meta.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING,
							plugin.stU.genUUID());
					result.setItemMeta(meta);
					inv.setResult(result);
					return;
				}
			}
		}
	}

	// Place (coords, world) of a bound rune or a return cloud
	private void copyPlace(PersistentDataContainer src, PersistentDataContainer dst) {
		// The four place values are copied one by one; the source is expected to hold all four
		// keys.
		dst.set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, src.get(plugin.stMetas.coordsX, PersistentDataType.DOUBLE));
		dst.set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, src.get(plugin.stMetas.coordsY, PersistentDataType.DOUBLE));
		dst.set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, src.get(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE));
		dst.set(plugin.stMetas.coordworld, PersistentDataType.STRING,
				src.get(plugin.stMetas.coordworld, PersistentDataType.STRING));
	}

	// Return cloud of a strange block (StrangeUtils.CloudPortalReturn): sends who it applies to back
	@EventHandler
	public final void ReturnCloud(AreaEffectCloudApplyEvent e) {
		PersistentDataContainer way = e.getEntity().getPersistentDataContainer();
		// RuneBlocEvent's decorative cloud carries no way back
		if (!way.has(plugin.stMetas.coordworld, PersistentDataType.STRING)) {
			return;
		}
		// EntityTeleport takes an ItemMeta, so a throwaway meta of ATR_RuneMaterial carries the
		// place copied from the cloud.
		ItemMeta wayMeta = new ItemStack(plugin.conf.ATR_RuneMaterial).getItemMeta();
		copyPlace(way, wayMeta.getPersistentDataContainer());
		// The affected list is copied first, so the loop does not walk the event's own list while
		// entities are moved.
		for (LivingEntity target : new ArrayList<LivingEntity>(e.getAffectedEntities())) {
			// under nausea: just arrived, not sent back yet
			if (!target.hasPotionEffect(PotionEffectType.CONFUSION)) {
				// Players are passed as the first argument; other living entities get null there.
				plugin.stU.EntityTeleport(target instanceof Player ? (Player) target : null, target, wayMeta, false, 0,
						false);
			}
		}
	}

	// Exclude the strange block marker items from /kill @e selectors
	@EventHandler
	public void onCmd(PlayerCommandPreprocessEvent e) {

		String[] cmdArray = e.getMessage().split(" ");

		// Only the second word is rewritten, and only for /kill. Example: "/kill @e[type=item]"
		// becomes "/kill @e[type=item,nbt=!{Item:{id:"minecraft:emerald"},NoGravity:1b}]", which
		// spares emerald items that have no gravity.
		if (cmdArray.length > 1 && cmdArray[0].equalsIgnoreCase("/kill")) {
			if (cmdArray[1].contains("@e")) {
				cmdArray[1] = cmdArray[1].replace("]", ",nbt=!{Item:{id:\"minecraft:emerald\"},NoGravity:1b}]");
				e.setMessage(String.join(" ", cmdArray));
			}
		}
	}

	// Restore health of a killed block rune item
	@EventHandler
	public void onEntityDeathEvent(EntityDeathEvent e) {

		if (e.getEntity() instanceof Item) {
			Item item = (Item) e.getEntity();
			ItemStack itemStack = item.getItemStack();

			if (plugin.stU.RuneHaveMemory(itemStack) == 3) {
				if (plugin.conf.StDebug) {
					plugin.getServer().getConsoleSender()
							.sendMessage("[Telecraft][Debug] kill evt : kill stange block rune");
				}
				e.getEntity().setHealth(e.getEntity().getAttribute(Attribute.GENERIC_MAX_HEALTH).getDefaultValue());
			}
		}

	}

	/// Block function
	// Block break
	@EventHandler
	public final void BreakEvent(BlockBreakEvent e) {

		if (e.isCancelled()) {
			return;
		}

		// Blocks carrying the TC_testbuild metadata skip DestroyBlocEvent; any other uncancelled
		// break goes to it.
		if (!e.getBlock().hasMetadata("TC_testbuild")) {
			plugin.stBlock.DestroyBlocEvent(e);
		}
	}

	// Prevent block explosion
	@EventHandler
	public final void onBlockExplode(EntityExplodeEvent e) {
		if (e.isCancelled()) {
			return;
		}

		// The loop walks a copy because strange blocks are removed from blockList as it goes;
		// removed blocks stay standing while the rest of the blast still breaks its blocks.
		for (Block block : new ArrayList<Block>(e.blockList())) {
			if (plugin.conf.StDebug) {
				plugin.getServer().getConsoleSender()
						.sendMessage("[Telecraft][Debug] explode block : " + block.getType());
			}

			if (plugin.stBlock.IsStrangeBloc(block)) {
				if (plugin.conf.StDebug) {
					plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] explode block : Strangeblock");
				}
				e.blockList().remove(block);
			}
		}
	}

	// StrangeblockItem managment
	@EventHandler
	public final void onItemDespawn(ItemDespawnEvent e) {
		Item item = e.getEntity();
		ItemStack itemStack = item.getItemStack();

		// Check block rune item
		if (plugin.stU.RuneHaveMemory(itemStack) == 3) {

			// Memory-3 runes of the rune material never despawn: the cancel keeps the entity, the
			// age reset to 1 restarts the despawn timer, and the maximal pickup delay keeps them
			// on the ground.
			if (itemStack.getType() == plugin.conf.ATR_RuneMaterial) {
				item.setTicksLived(1);
				item.setPickupDelay(Integer.MAX_VALUE);
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public final void onItemDamage(EntityDamageEvent e) {

		if (e.getEntity() instanceof Item) {
			Item item = (Item) e.getEntity();
			ItemStack itemStack = item.getItemStack();

			if (plugin.conf.StDebug) {
				plugin.getServer().getConsoleSender()
						.sendMessage("[Telecraft][Debug] dammage item : " + itemStack.getItemMeta().getDisplayName());
			}

			// Damage is cancelled only when IsStrangeBlocItem also accepts the item; other
			// memory-3 rune items stay damageable.
			if (plugin.stU.RuneHaveMemory(itemStack) == 3) {
				if (plugin.conf.StDebug) {
					plugin.getServer().getConsoleSender()
							.sendMessage("[Telecraft][Debug] dammage evt : kill strange block rune");
				}

				if (plugin.stBlock.IsStrangeBlocItem(item)) {
					e.setCancelled(true);
				}
			}
		}
	}

	// Detect Strangeblock near Piston
	@EventHandler
	public final void onPistonExtend(BlockPistonExtendEvent e) {
		// Detect direction
		BlockFace direction = e.getDirection();
		// Scan list of modifed bloc
		for (Block movedBlock : e.getBlocks()) {
			// Get blocfront modified bloc
			Block blocFront = movedBlock.getRelative(direction, 1);
			// Underbloc
			Block blocUnder = blocFront.getRelative(BlockFace.DOWN, 1);
			// Each pushed block lands one step further in the push direction; if that spot is
			// directly above a strange block, the whole push is cancelled. Example: pushing east
			// moves a block from x to x+1, so the block under x+1 is tested.
			if (plugin.stBlock.IsStrangeBloc(blocUnder)) {
				e.setCancelled(true);
			}
		}
	}

	// Detect Strangeblock near Falling block
	@EventHandler
	public final void onFallBlock(EntityChangeBlockEvent e) {
		// Get entity
		Entity s = e.getEntity();
		// prevent another entity (villager grief...)
		if (!(s instanceof FallingBlock)) {
			return;
		}
		// check only for falling block
		if (e.getTo() == Material.SAND || e.getTo() == Material.GRAVEL || e.getTo() == Material.ANVIL) {
			// Underbloc
			Block blocUnder = e.getBlock().getRelative(BlockFace.DOWN, 1);
			// The landing block's position is tested; only sand, gravel and anvil landings are
			// checked, and one landing on the spot above a strange block is cancelled.
			if (plugin.stBlock.IsStrangeBloc(blocUnder)) {
				e.setCancelled(true);
			}
		}
	}

	// Liquid spread prevention
	@EventHandler
	public final void blocfromevent(BlockFromToEvent e) {

		// The flow's target is tested: liquid may not flow into the space directly above a strange
		// block.
		Block blocUnder = e.getToBlock().getRelative(BlockFace.DOWN);

		if (plugin.stBlock.IsStrangeBloc(blocUnder)) {
			e.setCancelled(true);
			// A liquid above the liquid source is cleared as well as stopping the flow.
			Block aboveSource = e.getBlock().getRelative(BlockFace.UP, 1);
			if (aboveSource.isLiquid()) {
				aboveSource.setType(Material.AIR);
			}
		}
	}

	// Liquid physic prevention
	@EventHandler
	public final void blocphysicevent(BlockPhysicsEvent e) {

		// For water or lava physics, the block itself, the blocks above and below it and the four
		// blocks one step sideways and one down are tested. Example: a strange block at x+1, y-1
		// cancels physics at x, y.
		if (e.getChangedType() == Material.WATER || e.getChangedType() == Material.LAVA) {

			// Get cliked bloc
			Block clickedblock = e.getBlock();
			Block blocDown = clickedblock.getRelative(BlockFace.DOWN, 1);
			Block blocUp = clickedblock.getRelative(BlockFace.UP, 1);
			Block blocNorth = clickedblock.getRelative(BlockFace.NORTH, 1).getRelative(BlockFace.DOWN, 1);
			Block blocSouth = clickedblock.getRelative(BlockFace.SOUTH, 1).getRelative(BlockFace.DOWN, 1);
			Block blocEst = clickedblock.getRelative(BlockFace.EAST, 1).getRelative(BlockFace.DOWN, 1);
			Block blocWest = clickedblock.getRelative(BlockFace.WEST, 1).getRelative(BlockFace.DOWN, 1);

			if (plugin.stBlock.IsStrangeBloc(clickedblock) || plugin.stBlock.IsStrangeBloc(blocDown)
					|| plugin.stBlock.IsStrangeBloc(blocUp) || plugin.stBlock.IsStrangeBloc(blocNorth)
					|| plugin.stBlock.IsStrangeBloc(blocSouth) || plugin.stBlock.IsStrangeBloc(blocEst)
					|| plugin.stBlock.IsStrangeBloc(blocWest)) {
				e.setCancelled(true);
			}
		}
	}

	// Liquid physic prevention
	@EventHandler
	public final void EmptyBukketEvent(PlayerBucketEmptyEvent e) {

		// Get cliked bloc
		Block clickedblock = e.getBlockClicked();

		// The clicked block and the four blocks one step sideways and one down from it are tested.
		Block blocNorth = clickedblock.getRelative(BlockFace.NORTH, 1).getRelative(BlockFace.DOWN, 1);
		Block blocSouth = clickedblock.getRelative(BlockFace.SOUTH, 1).getRelative(BlockFace.DOWN, 1);
		Block blocEst = clickedblock.getRelative(BlockFace.EAST, 1).getRelative(BlockFace.DOWN, 1);
		Block blocWest = clickedblock.getRelative(BlockFace.WEST, 1).getRelative(BlockFace.DOWN, 1);

		if (plugin.stBlock.IsStrangeBloc(clickedblock) || plugin.stBlock.IsStrangeBloc(blocNorth)
				|| plugin.stBlock.IsStrangeBloc(blocSouth) || plugin.stBlock.IsStrangeBloc(blocEst)
				|| plugin.stBlock.IsStrangeBloc(blocWest)) {
			e.setCancelled(true);
		}
	}

	// Prevent Boat and minecart placed on Strangeblocitem
	@EventHandler
	public final void vehiclePlace(VehicleCreateEvent e) {
		// The 0.1 box only catches items at almost the vehicle's exact position; one strange-block
		// item there is enough to refuse the new vehicle.
		boolean stFound = false;
		// Poll near ent
		for (Entity entity : e.getVehicle().getNearbyEntities(0.1, 0.1, 0.1)) {

			// Found Item
			if (entity instanceof Item) {
				Item item = (Item) entity;
				// Check StrangeblocItem
				if (plugin.stBlock.IsStrangeBlocItem(item)) {
					stFound = true;
					break;
				}
			}
		}
		// Stranteblocitem found
		if (stFound) {
			e.setCancelled(true);
		}
	}

	// fish entity by player
	@EventHandler
	public final void fishEvent(PlayerFishEvent e) {

		// getCaught is null when nothing was hooked.
		if (e.getCaught() != null) {
			if (plugin.conf.StDebug) {
				plugin.getServer().getConsoleSender()
						.sendMessage("[Telecraft][Debug] fishing evt : " + e.getCaught().getName());
			}
			// Found Item
			if (e.getCaught() instanceof Item) {
				Item item = (Item) e.getCaught();
				// Check StrangeblocItem
				if (plugin.stBlock.IsStrangeBlocItem(item)) {
					// Removing the hook ends the cast along with the cancelled catch.
					e.getHook().remove();
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public final void hooperPickup(InventoryPickupItemEvent e) {
		// Hoppers and hopper minecarts taking items from the ground raise this event;
		// strange-block items are refused at HIGHEST priority.
		if (plugin.stBlock.IsStrangeBlocItem(e.getItem())) {
			e.setCancelled(true);
		}
	}

	/// Prevent shulker rune items from moving into a shulker
	@EventHandler(priority = EventPriority.HIGHEST)
	public final void invMove(InventoryMoveItemEvent e) {
		// Covers automatic moves such as hoppers; player moves into a shulker are handled by
		// InventoryDrag and InventoryClickEvent.
		if (e.getDestination().getType() == InventoryType.SHULKER_BOX) {
			// Remove rune item going to shulker
			if (plugin.stU.RuneHaveMemory(e.getItem()) == 7) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public final void vehicleMove(VehicleMoveEvent e) {
		// A move cannot be cancelled, so a vehicle that comes within 0.1 of a strange-block item
		// is removed and dropped as items at its position.
		boolean stFound = false;
		// Poll near ent
		for (Entity entity : e.getVehicle().getNearbyEntities(0.1, 0.1, 0.1)) {

			// Found Item
			if (entity instanceof Item) {
				Item item = (Item) entity;
				// Check StrangeblocItem
				if (plugin.stBlock.IsStrangeBlocItem(item)) {
					stFound = true;
					break;
				}
			}
		}
		// Stranteblocitem found
		if (stFound) {
			Location vehiLoc = e.getVehicle().getLocation();

			// boat
			if (e.getVehicle() instanceof Boat) {
				// The removed entity's reference is still read for its wood type; REDWOOD drops a
				// spruce boat and any species not listed drops an oak boat.
				e.getVehicle().remove();
				Boat boat = (Boat) e.getVehicle();
				TreeSpecies woodType = boat.getWoodType();
				switch (woodType) {
				case ACACIA:
					vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.ACACIA_BOAT));
					break;
				case DARK_OAK:
					vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.DARK_OAK_BOAT));
					break;
				case BIRCH:
					vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.BIRCH_BOAT));
					break;
				case JUNGLE:
					vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.JUNGLE_BOAT));
					break;
				case REDWOOD:
					vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.SPRUCE_BOAT));
					break;
				default:
					vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.OAK_BOAT));
				}
			}
			// minecart
			else if (e.getVehicle() instanceof RideableMinecart) {
				// Riders are ejected before the cart is removed.
				e.getVehicle().eject();
				e.getVehicle().remove();
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.MINECART));

			} else if (e.getVehicle() instanceof StorageMinecart) {
				// The cart is kept as a holder so its contents can still be dropped after the
				// entity is removed.
				StorageMinecart stm = (StorageMinecart) e.getVehicle();
				e.getVehicle().remove();
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.MINECART));
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.CHEST));
				dropContents(stm, vehiLoc);
			} else if (e.getVehicle() instanceof ExplosiveMinecart) {
				e.getVehicle().remove();
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.MINECART));
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.TNT));
			} else if (e.getVehicle() instanceof PoweredMinecart) {
				e.getVehicle().remove();
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.MINECART));
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.FURNACE));
			} else if (e.getVehicle() instanceof HopperMinecart) {
				e.getVehicle().remove();
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.MINECART));
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.HOPPER));
				dropContents((HopperMinecart) e.getVehicle(), vehiLoc);
			} else if (e.getVehicle() instanceof Minecart) {
				e.getVehicle().remove();
				vehiLoc.getWorld().dropItem(vehiLoc, new ItemStack(Material.MINECART));
			} else {
				e.getVehicle().remove();
			}
		}
	}

	// A cart with a chest or hopper drops what it carried
	private void dropContents(InventoryHolder cart, Location loc) {
		// Empty slots come back as null from getContents and are skipped.
		for (ItemStack content : cart.getInventory().getContents()) {
			if (content != null) {
				loc.getWorld().dropItem(loc, content);
			}
		}
	}
}
