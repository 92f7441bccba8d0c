package main.java.fr.catilinam.Telecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

//****************UTILS****************//
public class StrangeUtils {
	Telecraft plugin;

	public StrangeUtils(Telecraft instance) {
		plugin = instance;
	}

	// Rune memory of a stack, 0 when none
	public int RuneHaveMemory(ItemStack item) {
		// Also 0 for stacks that have meta but no memory key.
		if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) {
			return 0;
		}
		Integer memory = item.getItemMeta().getPersistentDataContainer().get(plugin.stMetas.hasMemory,
				PersistentDataType.INTEGER);
		return memory == null ? 0 : memory;
	}

	public String genUUID() {
		return UUID.randomUUID().toString();
	}

	// Place kept in a rune's meta, null when missing or its world is not loaded
	public Location TeleportLoc(ItemMeta meta) {
		return meta == null ? null : placeOf(meta.getPersistentDataContainer());
	}

	// Place kept in coordsX/Y/Z + coordworld (rune meta, player's death place, return cloud)
	private Location placeOf(PersistentDataContainer data) {
		Double x = data.get(plugin.stMetas.coordsX, PersistentDataType.DOUBLE);
		Double y = data.get(plugin.stMetas.coordsY, PersistentDataType.DOUBLE);
		Double z = data.get(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE);
		String worldName = data.get(plugin.stMetas.coordworld, PersistentDataType.STRING);
		// All four entries must be present. A world that is not loaded also gives null.
		if (x == null || y == null || z == null || worldName == null) {
			return null;
		}
		World world = plugin.getServer().getWorld(worldName);
		return world == null ? null : new Location(world, x, y, z);
	}

	// Writes a place as placeOf reads it
	public void setPlace(PersistentDataContainer data, Location loc) {
		data.set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, loc.getX());
		data.set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, loc.getY());
		data.set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, loc.getZ());
		// loc must have a world.
		data.set(plugin.stMetas.coordworld, PersistentDataType.STRING, loc.getWorld().getName());
	}

	// Asks the server's protection through a test BlockBreakEvent (skipped by StrangeEvent.BreakEvent)
	public boolean isBreakable(Block block, Player player) {
		// The marker is set before callEvent and removed after it, so only this test event is
		// skipped by the plugin's own break handler.
		block.setMetadata("TC_testbuild", new FixedMetadataValue(plugin, true));
		BlockBreakEvent test = new BlockBreakEvent(block, player);
		plugin.getServer().getPluginManager().callEvent(test);
		block.removeMetadata("TC_testbuild", plugin);
		// Not cancelled means protection would let this player break the block.
		return !test.isCancelled();
	}

	public boolean allowedWorld(Player player, boolean warn) {
		boolean allowed = worldAllowed(player.getWorld());
		if (!allowed && warn) {
			tell(player, plugin.conf.MSG_ForbiddenWorld_use);
		}
		return allowed;
	}

	private boolean worldAllowed(World world) {
		// An empty allowed list admits every world, and the forbidden list wins over it. Example:
		// allowed [a] with forbidden [a] refuses a.
		return (plugin.conf.ATR_allowedWorld.isEmpty() || plugin.conf.ATR_allowedWorld.contains(world.getName()))
				&& !plugin.conf.ATR_forbiddenWorld.contains(world.getName());
	}

	// Message to a player, nobody when null (redstone)
	private void tell(Player player, String msg) {
		if (player != null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
		}
	}

	/**
	 * Sends the living entities around `entity` to the place of `meta` or of the entity it is linked to
	 * (or of the rune held by the player when `entity` is a strange block's rune). True when someone moved.
	 */
	public boolean EntityTeleport(Player player, Entity entity, ItemMeta meta, boolean cost, int damage,
			boolean silent) {
		Location dest = TeleportLoc(meta);
		// Memory 3 marks the rune item lying on a strange block.
		boolean fromBlock = entity instanceof Item && RuneHaveMemory(((Item) entity).getItemStack()) == 3;
		// A block linked to an entity (StrangeBlock.Lockmode) sends to it, unless a rune in hand redirects
		ItemMeta linkMeta = meta != null && meta.getPersistentDataContainer().has(plugin.stMetas.linked,
				PersistentDataType.STRING) ? meta : null;

		// Rune in hand announced by RuneBlocEvent
		if (fromBlock && player != null) {
			ItemStack hand = player.getInventory().getItemInMainHand();
			int inHand = RuneHaveMemory(hand);
			// A bound rune in hand sends to its own place and drops any link.
			if (inHand == 2 && plugin.conf.ATR_EnableRuneOnBlock
					&& player.hasPermission("telecraft.player.rune.useonblock")) {
				dest = TeleportLoc(hand.getItemMeta());
				linkMeta = null;
			} else if (inHand == 8 && plugin.conf.ATR_EnableVoodooRune
					&& player.hasPermission("telecraft.player.voodoorune.use")) {
				// A voodoo rune in hand sends to the entity linked in that rune.
				linkMeta = hand.getItemMeta();
			} else if (inHand == 6 && plugin.conf.ATR_EnableDeathRune
					&& player.hasPermission("telecraft.player.deathrune.use")) {
				linkMeta = null;
				// The death place saved in the player's own data.
				dest = placeOf(player.getPersistentDataContainer());
				if (dest == null) {
					tell(player, plugin.conf.MSG_DeathLocationNotFound);
					return false;
				}
			} else if (inHand == 9 && plugin.conf.ATR_EnableBedRune
					&& player.hasPermission("telecraft.player.bedrune.use")) {
				linkMeta = null;
				dest = player.getBedSpawnLocation();
				if (dest == null) {
					tell(player, plugin.conf.MSG_DeathLocationNotFound);
					return false;
				}
			}
		}
		// A link wins over the stored coordinates. When the linked entity is not found, the
		// teleport is refused.
		if (linkMeta != null) {
			String linked = linkMeta.getPersistentDataContainer().get(plugin.stMetas.linked, PersistentDataType.STRING);
			Entity target = linked == null ? null : plugin.getServer().getEntity(UUID.fromString(linked));
			if (target == null) {
				tell(player, plugin.conf.MSG_EntityNotFound);
				return false;
			}
			dest = target.getLocation();
		}
		if (dest == null) {
			tell(player, plugin.conf.MSG_EmptyRune);
			return false;
		}

		// Refusals
		if (!worldAllowed(dest.getWorld())) {
			tell(player, plugin.conf.MSG_ForbiddenWorld_tp);
			return false;
		}
		// The checks run in this order: world, then protection at the target, then the safe spot.
		// Protection needs a player, so redstone skips it.
		if (plugin.conf.ATR_Teleport_ProtectedArea && player != null && !isBreakable(dest.getBlock(), player)) {
			tell(player, plugin.conf.MSG_ProtectedArea);
			return false;
		}
		if (plugin.conf.ATR_SafeTeleport) {
			// safeSpot may move dest upward, and every later use sees the adjusted place.
			dest = safeSpot(dest);
			if (dest == null) {
				tell(player, plugin.conf.MSG_CancelTeleport);
				return false;
			}
		}

		// Who moves
		double radius = entity instanceof Item ? plugin.conf.ATR_Teleport_Radius : plugin.conf.ATR_Arrow_Radius;
		// A strange block (an Item) uses the teleport radius, anything else the arrow radius.
		List<Entity> around = new ArrayList<Entity>(
				entity.getWorld().getNearbyEntities(entity.getLocation(), radius, radius, radius));
		if (!around.contains(entity)) {
			// The source is added first when the nearby search leaves it out, so it still counts.
			around.add(0, entity);
		}
		List<LivingEntity> movers = new ArrayList<LivingEntity>();
		for (Entity near : around) {
			if (!(near instanceof LivingEntity)) {
				continue;
			}
			if (near instanceof Player) {
				// With TpOnlyUser and a known user, other players stay behind. Without a user
				// (redstone), every player in range moves.
				if (plugin.conf.ATR_TpOnlyUser && player != null && !near.equals(player)) {
					continue;
				}
			} else if (!plugin.conf.ATR_TeleportMobs || (plugin.conf.ATR_TpOnlyUser && player != null)
					|| (plugin.conf.ATR_PreventProtectedMobTP && player != null
							&& !isBreakable(near.getLocation().getBlock(), player))) {
				// Mobs need ATR_TeleportMobs. TpOnlyUser leaves them out when there is a user, and
				// they also stay on ground the user could not break.
				continue;
			}
			movers.add((LivingEntity) near);
		}
		// From a block, a teleport that would move others but not the user is refused.
		if (movers.isEmpty() || (fromBlock && player != null && !movers.contains(player))) {
			tell(player, plugin.conf.MSG_CancelTeleport);
			return false;
		}

		// Cost, then the move
		Location start = entity.getLocation();
		boolean moved = false;
		for (LivingEntity mover : movers) {
			// Each player pays alone. One who cannot pay stays behind while the others still move.
			if (mover instanceof Player && cost && plugin.conf.ATR_CostToUse && !pay((Player) mover)) {
				tell((Player) mover, plugin.conf.MSG_CostToUse);
				continue;
			}
			Location to = dest.clone();
			Location at = mover.getLocation();
			// Keeps each mover's own facing.
			to.setYaw(at.getYaw());
			to.setPitch(at.getPitch());
			mover.teleport(to);
			if (damage > 0) {
				mover.damage(damage);
			}
			int nausea = mover instanceof Player ? plugin.conf.ATR_TeleportDelay_PLAYER
					: plugin.conf.ATR_TeleportDelay_ENTITY;
			// The duration comes in ticks from the settings. RuneTeleport reads this nausea as a
			// wait.
			mover.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, nausea, 0));
			moved = true;
		}
		// When nobody could pay, there is no sound or lightning, and false is returned.
		if (!moved) {
			return false;
		}

		// Effects at both ends
		if (!silent && !plugin.conf.ATR_DisableStBlocksound) {
			start.getWorld().playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, plugin.conf.ATR_StSoundVolume, 1);
			dest.getWorld().playSound(dest, Sound.ENTITY_ENDERMAN_TELEPORT, plugin.conf.ATR_StSoundVolume, 1);
		}
		if (!plugin.conf.ATR_DisableStStrikeFX) {
			dest.getWorld().strikeLightningEffect(dest);
		}
		return true;
	}

	// First spot from loc upward with two passable blocks over a solid floor that is not lava
	private Location safeSpot(Location loc) {
		World world = loc.getWorld();
		int x = loc.getBlockX();
		int z = loc.getBlockZ();
		// The bound is inclusive, so MaxBlockCheck 3 tests four heights, from the block of loc
		// upward.
		for (int i = 0; i <= plugin.conf.ATR_SafeTeleport_MaxBlockCheck; i++) {
			int y = loc.getBlockY() + i;
			Block floor = world.getBlockAt(x, y - 1, z);
			if (!floor.isPassable() && floor.getType() != Material.LAVA && world.getBlockAt(x, y, z).isPassable()
					&& world.getBlockAt(x, y + 1, z).isPassable()) {
				Location spot = loc.clone();
				// At the first height the exact y is kept. Higher up, y snaps to the block: 64.3
				// stays 64.3, while two up gives 66.0.
				if (i > 0) {
					spot.setY(y);
				}
				return spot;
			}
		}
		return null;
	}

	// Cost of a teleport for a player, false when he cannot pay
	private boolean pay(Player p) {
		double amount = plugin.conf.ATR_CostToUseAmount;
		switch (plugin.conf.ATR_CostToUseType.toUpperCase()) {
		case "HUNGER":
			// The check uses the full amount and the deduction the amount cut to int. Example: 2.7
			// with food 3 passes and takes 2.
			if (p.getFoodLevel() < amount) {
				return false;
			}
			p.setFoodLevel(p.getFoodLevel() - (int) amount);
			break;
		case "EXP":
			if (p.getLevel() < amount) {
				return false;
			}
			p.setLevel(p.getLevel() - (int) amount);
			break;
		case "LIFE":
			// Health must be strictly above the cost, so paying never brings it to 0.
			if (p.getHealth() <= amount) {
				return false;
			}
			p.setHealth(p.getHealth() - amount);
			break;
		// Unknown cost types cost nothing.
		default:
		}
		return true;
	}

	// Return cloud where the player arrived; StrangeEvent sends who it applies to back to `from`
	public void CloudPortalReturn(ItemStack rune, Location from, Player player, int runeInHand) {
		Location loc = player.getLocation();
		// No way back when the player did not leave the strange block (teleport refused)
		if (loc.getWorld().equals(from.getWorld()) && loc.distance(from) <= plugin.conf.ATR_Teleport_Radius + 1) {
			return;
		}
		AreaEffectCloud cloud = (AreaEffectCloud) loc.getWorld().spawnEntity(loc, EntityType.AREA_EFFECT_CLOUD);
		cloud.setDuration(plugin.conf.ATR_PotionCloud_DURATION);
		cloud.setRadius(plugin.conf.ATR_Teleport_Radius);
		// Zero growth and no shrink on use keep the cloud at the block's radius for its whole
		// duration.
		cloud.setRadiusPerTick(0f);
		cloud.setDurationOnUse(0);
		cloud.setParticle(Particle.PORTAL);
		// A cloud applies only with an effect: a harmless one
		cloud.addCustomEffect(new PotionEffect(PotionEffectType.LUCK, 1, 0), true);
		// Read back through placeOf.
		setPlace(cloud.getPersistentDataContainer(), from);
	}
}
