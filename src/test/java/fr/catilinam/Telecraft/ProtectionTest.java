/*
 * Drives the plug-in's protective and linking handlers by firing Bukkit events through the
 * PluginTest helpers, then checks what it cancelled, changed or said. Most tests bind a rune with
 * boundRune and build a strange block at 5, 64, 5 from it. They then work against the floating
 * rune Item, whose state lives in persistent data under keys held by plugin.stMetas. A test that
 * needs a setting calls enable with config lines first, because enable starts a fresh server and
 * anything built before it is lost. Chat is compared after colour codes are translated.
 */
package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Lock, break, voodoo doll, strange arrows, redstone and strange block protection. */
class ProtectionTest extends PluginTest {

	/**
	 * Turns '&' colour codes into the section-sign form players receive, so a raw message from the
	 * settings can be compared with the messages lists.
	 */
	private String msg(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * A second player at 2.5, 64, 2.5, not made an operator here, registered with the server so
	 * events and messages reach it. It serves wherever the test needs someone other than the
	 * block's owner.
	 */
	private StandInPlayer alex() {
		StandInPlayer alex = new StandInPlayer("Alex", new Location(world, 2.5, 64, 2.5));
		server.addPlayer(alex);
		return alex;
	}

	/**
	 * Emerald in the top-left slot and a totem below it. The tests that craft this doll first
	 * enable ATR_EnableVoodooRune, and the voodoo recipe is absent from the default recipe list
	 * that StartTest checks.
	 */
	private ItemStack voodooDoll() {
		return craft("EMERALD", "-", "-", "TOTEM_OF_UNDYING");
	}

	/**
	 * Right-clicks with whatever is in the main hand. On a strange block, repeated calls step
	 * through its lock and colour states and link or unlink a held doll, as the lock test traces.
	 */
	private void rightClick(Block block) {
		click(Action.RIGHT_CLICK_BLOCK, block);
	}

	private Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	/**
	 * Traces the owner's right-clicks on a named block. The first sets powered to 0, and Alex's
	 * left-click is then refused with MSG_NoPerms alone. The second sets powered back to 1 with
	 * the name shown in white, and two more show it in dark aqua. A doll linked to a zombie then
	 * passes the zombie's UUID to the rune. The next click removes it, and a further one links it
	 * again before the teleport checks.
	 */
	@Test
	void ownerLocksAndUnlocksNamedRuneChangesColourVoodooDollLinks() throws Exception {
		// The voodoo doll recipe and its handlers need this setting, and enable must come before
		// any rune is built because it replaces the whole server.
		enable("ATR_EnableVoodooRune: true");
		ItemStack rune = boundRune(0.5, 0.5);
		ItemMeta meta = rune.getItemMeta();
		meta.setDisplayName("Home");
		rune.setItemMeta(meta);
		// The rune is named before crafting so the floating item's custom name carries "Home",
		// which the colour and link checks read.
		Item item = strangeBlock(rune, 5, 5);
		Block block = world.getBlockAt(5, 64, 5);
		// An empty hand makes the right-clicks below act on the block's own state rather than use
		// a held item.
		hold(new ItemStack(Material.AIR));

		rightClick(block);
		assertEquals(0, item.getPersistentDataContainer().get(plugin.stMetas.powered, PersistentDataType.INTEGER));
		StandInPlayer alex = alex();
		// Alex left-clicks the block the owner has just locked; Alex's only message must be the
		// no-permission text.
		fire(new PlayerInteractEvent(alex, Action.LEFT_CLICK_BLOCK, alex.getInventory().getItemInMainHand(), block,
				BlockFace.UP, EquipmentSlot.HAND));
		assertEquals(List.of(msg(plugin.conf.MSG_NoPerms)), alex.messages);
		rightClick(block);
		assertEquals(1, item.getPersistentDataContainer().get(plugin.stMetas.powered, PersistentDataType.INTEGER));
		assertEquals(ChatColor.WHITE + "Home", item.getCustomName());
		rightClick(block);
		rightClick(block);
		assertEquals(ChatColor.DARK_AQUA + "Home", item.getCustomName());

		Entity zombie = world.spawnEntity(at(9.5, 64, 9.5), EntityType.ZOMBIE);
		hold(voodooDoll());
		// Right-clicking the zombie with the doll links the doll. The following right-click on the
		// block copies that link onto the rune and appends the entity name in brackets.
		fire(new PlayerInteractEntityEvent(player, zombie));
		rightClick(block);
		ItemMeta runeMeta = item.getItemStack().getItemMeta();
		assertEquals(zombie.getUniqueId().toString(),
				runeMeta.getPersistentDataContainer().get(plugin.stMetas.linked, PersistentDataType.STRING));
		assertEquals("Home [Zombie]", item.getCustomName());
		rightClick(block);
		assertNull(item.getItemStack().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.linked,
				PersistentDataType.STRING));
		assertEquals("Home", item.getCustomName());

		// Doll clicked once more to link again. Standing at 5.5, 64, 6.5 puts the player beside
		// the block, and 81 ticks outlasts the teleport wait, so the player ends at the zombie.
		rightClick(block);
		hold(new ItemStack(Material.AIR));
		moveTo(5.5, 64, 6.5);
		click(Action.LEFT_CLICK_BLOCK, block);
		server.tick(81);
		assertEquals(zombie.getLocation(), player.getLocation());
		zombie.remove();
		player.messages.clear();
		// Confusion from the previous trip is removed, because a confused player is refused before
		// any teleport starts (see TeleportTest).
		player.removePotionEffect(PotionEffectType.CONFUSION);
		moveTo(5.5, 64, 6.5);
		// With the linked zombie gone, the same left-click sends nobody anywhere: the player stays
		// put and is told MSG_EntityNotFound.
		click(Action.LEFT_CLICK_BLOCK, block);
		server.tick(81);
		assertTrue(told(plugin.conf.MSG_EntityNotFound));
		assertEquals(at(5.5, 64, 6.5), player.getLocation());
	}

	// as the server does: the block goes unless a handler cancels the break
	private BlockBreakEvent breakBlock(Block block) {
		BlockBreakEvent e = fire(new BlockBreakEvent(block, player));
		if (!e.isCancelled()) {
			block.setType(Material.AIR);
		}
		return e;
	}

	/**
	 * A plain break is refused with MSG_NoPerms and the obsidian stays. Once the player sneaks and
	 * holds telecraft.player.block.break, the block breaks and two items drop at 5.5, 65, 5.5.
	 * They are the bound rune (memory 2, still pointing at 0.5, 64, 0.5) and obsidian in
	 * ATR_StrangeBlocDropAmount.
	 */
	@Test
	void sneakingBreakGivesBackBoundRuneAndMaterialsOtherwiseRefused() {
		strangeBlock(boundRune(0.5, 0.5), 5, 5);
		Block block = world.getBlockAt(5, 64, 5);
		assertTrue(breakBlock(block).isCancelled());
		assertTrue(said().contains(msg(plugin.conf.MSG_NoPerms)));
		assertEquals(Material.OBSIDIAN, block.getType());

		player.setSneaking(true);
		player.setPermission("telecraft.player.block.break", true);
		assertFalse(breakBlock(block).isCancelled());
		List<ItemStack> drops = new ArrayList<>();
		// A 0.1 box around 5.5, 65, 5.5, where the floating rune sat, catches exactly the drops.
		// The checks below depend on the rune coming before the obsidian in the returned order.
		for (Entity e : world.getNearbyEntities(at(5.5, 65, 5.5), 0.1, 0.1, 0.1)) {
			drops.add(((Item) e).getItemStack());
		}
		assertEquals(2, drops.size());
		assertEquals(2, plugin.stU.RuneHaveMemory(drops.get(0)));
		assertEquals(at(0.5, 64, 0.5), plugin.stU.TeleportLoc(drops.get(0).getItemMeta()));
		assertEquals(Material.OBSIDIAN, drops.get(1).getType());
		assertEquals(plugin.conf.ATR_StrangeBlocDropAmount, drops.get(1).getAmount());

		// a block built from a strange-block item that carries no place gives back a blank rune
		ItemStack fresh = new ItemStack(Material.OBSIDIAN);
		// StrangeBlockSetMeta marks plain obsidian as a strange-block item with no place. Old
		// drops are removed first so the single item found afterwards is the new one.
		plugin.stBlock.StrangeBlockSetMeta(fresh);
		world.getNearbyEntities(at(5.5, 65, 5.5), 0.1, 0.1, 0.1).forEach(Entity::remove);
		placeStrangeBlock(fresh, 5, 5);
		assertFalse(breakBlock(block).isCancelled());
		Item blank = (Item) world.getNearbyEntities(at(5.5, 65, 5.5), 0.1, 0.1, 0.1).iterator().next();
		// Memory 1 marks the blank rune that a block without a place gives back.
		assertEquals(1, plugin.stU.RuneHaveMemory(blank.getItemStack()));
	}

	/**
	 * Right-clicking a player with the doll cancels the interaction. It writes the target's name
	 * as light-purple lore and their UUID under the linked key, tells the user
	 * MSG_VoodooRuneLinked, and tells the target the info message with %PLAYER% set to the user's
	 * name.
	 */
	@Test
	void voodooDollLinksToRightClickedPlayer() throws Exception {
		enable("ATR_EnableVoodooRune: true");
		StandInPlayer alex = alex();
		hold(voodooDoll());
		assertTrue(fire(new PlayerInteractEntityEvent(player, alex)).isCancelled());
		ItemMeta doll = held().getItemMeta();
		assertEquals(List.of(ChatColor.LIGHT_PURPLE + "Alex"), doll.getLore());
		assertEquals(alex.getUniqueId().toString(),
				doll.getPersistentDataContainer().get(plugin.stMetas.linked, PersistentDataType.STRING));
		assertTrue(said().contains(msg(plugin.conf.MSG_VoodooRuneLinked)));
		assertEquals(List.of(msg(plugin.conf.MSG_VoodooRuneLinked_info.replace("%PLAYER%", "Steve"))), alex.messages);
	}

	/**
	 * Binds a stack of strange arrows at 20.5, 64, 20.5 and shoots one from 0.5, 64, 0.5. The
	 * arrow does 0 damage, sends the zombie it hits to the bound place, and a plain arrow picked
	 * up from it turns back into a strange arrow (memory 5).
	 */
	@Test
	void strangeArrowsSendHitMobToTheirPlaceWithoutDamageAndComeBack() {
		moveTo(20.5, 64, 20.5);
		hold(craft("ARROW", "ARROW", "ARROW", "ARROW", "LINGERING_POTION", "ARROW", "ARROW", "ARROW", "ARROW"));
		player.setSneaking(true);
		rightClick(world.getBlockAt(20, 63, 20));
		player.setSneaking(false);
		// the off-hand arrows are shot first, before plain arrows of the bar
		player.getInventory().setItem(40, held());
		hold(new ItemStack(Material.BOW));
		player.getInventory().setItem(1, new ItemStack(Material.ARROW, 16));
		moveTo(0.5, 64, 0.5);
		Entity zombie = world.spawnEntity(at(6.5, 64, 0.5), EntityType.ZOMBIE);
		// The arrow is spawned by hand and given the player as shooter. The shoot event then names
		// the off-hand strange arrows as the consumed item, and the damage, hit and pickup events
		// below all concern this same arrow.
		Arrow arrow = (Arrow) world.spawnEntity(at(0.5, 65.5, 0.5), EntityType.ARROW);
		arrow.setShooter(player);

		fire(new EntityShootBowEvent(player, held(), player.getInventory().getItem(40), arrow, EquipmentSlot.HAND, 1f,
				true));
		// Damage 6 comes back as 0, so the arrow moves its target without hurting it.
		assertEquals(0, fire(new EntityDamageByEntityEvent(arrow, zombie, DamageCause.PROJECTILE, 6)).getDamage());
		fire(new ProjectileHitEvent(arrow, zombie, null, null));
		assertEquals(at(20.5, 64, 20.5), zombie.getLocation());
		Item picked = world.dropItem(arrow.getLocation(), new ItemStack(Material.ARROW));
		fire(new PlayerPickupArrowEvent(player, picked, arrow));
		assertEquals(5, plugin.stU.RuneHaveMemory(picked.getItemStack()));
	}

	// a strange block bound to (20.5, 64, 20.5), a zombie beside its rune, a current rising next to it
	private Entity poweredBesideStrangeBlock() {
		strangeBlock(boundRune(20.5, 20.5), 5, 5);
		Entity zombie = world.spawnEntity(at(6.5, 64, 5.5), EntityType.ZOMBIE);
		// The block east of the strange block gets a current rising from 0 to 15.
		fire(new BlockRedstoneEvent(world.getBlockAt(6, 64, 5), 0, 15));
		return zombie;
	}

	@Test
	void risingCurrentBesideStrangeBlockSendsEntityNearIt() throws Exception {
		enable("ATR_StrangeBlocRedstone: true", "ATR_StrangeBlocRedstoneReverseThreshold: false");
		Entity zombie = poweredBesideStrangeBlock();
		// One tick short of ATR_TeleportDelay_REDSTONE the zombie has not moved; the next tick
		// completes the delay and sends it to the bound place.
		server.tick(plugin.conf.ATR_TeleportDelay_REDSTONE - 1);
		assertEquals(at(6.5, 64, 5.5), zombie.getLocation());
		server.tick();
		assertEquals(at(20.5, 64, 20.5), zombie.getLocation());

		enable("ATR_StrangeBlocRedstone: true", "ATR_StrangeBlocRedstoneReverseThreshold: true");
		assertEquals(at(20.5, 64, 20.5), poweredBesideStrangeBlock().getLocation());
	}

	@Test
	void runeOnStrangeBlockSurvivesDespawnDamageKillAndIsNotPickedUp() {
		Item rune = strangeBlock(boundRune(0.5, 0.5), 5, 5);
		assertTrue(fire(new ItemDespawnEvent(rune, rune.getLocation())).isCancelled());
		assertTrue(fire(new EntityDamageEvent(rune, DamageCause.ENTITY_EXPLOSION, 4)).isCancelled());
		// EntityDeathEvent takes a LivingEntity, which an Item is not: that case cannot be fired
		Item plain = world.dropItem(at(8.5, 64, 8.5), new ItemStack(Material.EMERALD));
		player.chat("/kill @e[type=item]");
		assertFalse(plain.isValid());
		assertTrue(rune.isValid());
		assertTrue(fire(new EntityPickupItemEvent(player, rune, 0)).isCancelled());
	}

	/**
	 * Everything that could reach the rune's space at 5, 65, 5 or the block beneath it is refused.
	 * The rune is still valid at the end.
	 */
	@Test
	void strangeBlockRefusesExplosionPistonFallLiquidBucketVehicleHookHopperAndBlockOnIt() {
		Item rune = strangeBlock(boundRune(0.5, 0.5), 5, 5);
		Block block = world.getBlockAt(5, 64, 5);
		Block above = world.getBlockAt(5, 65, 5);
		Block beside = world.getBlockAt(4, 65, 5);
		Block other = world.getBlockAt(9, 63, 9);

		EntityExplodeEvent boom = fire(new EntityExplodeEvent(world.spawnEntity(at(7.5, 64, 5.5), EntityType.CREEPER),
				at(7.5, 64, 5.5), new ArrayList<>(List.of(block, other)), 1f));
		assertEquals(List.of(other), boom.blockList());
		// A piston at 3, 65, 5 pushing east would move the block at 4, 65, 5 into the rune's
		// space, so the extension is cancelled.
		assertTrue(fire(new BlockPistonExtendEvent(world.getBlockAt(3, 65, 5), List.of(beside), BlockFace.EAST))
				.isCancelled());
		Entity sand = world.spawnEntity(at(5.5, 70, 5.5), EntityType.FALLING_BLOCK);
		assertTrue(fire(new EntityChangeBlockEvent(sand, above, Material.SAND)).isCancelled());
		world.getBlockAt(4, 66, 5).setType(Material.DIRT);
		assertTrue(fire(new BlockFromToEvent(beside, above)).isCancelled());
		assertEquals(Material.DIRT, world.getBlockAt(4, 66, 5).getType());
		assertTrue(fire(new BlockPhysicsEvent(above, Material.WATER)).isCancelled());
		assertTrue(fire(new PlayerBucketEmptyEvent(player, block, BlockFace.UP, Material.WATER_BUCKET,
				new ItemStack(Material.WATER_BUCKET))).isCancelled());
		// A minecart spawned on the rune is gone at once, so the returned entity is already
		// invalid.
		assertFalse(world.spawnEntity(rune.getLocation(), EntityType.MINECART).isValid());
		Minecart cart = (Minecart) world.spawnEntity(at(5.5, 65, 7.5), EntityType.MINECART);
		cart.teleport(rune.getLocation());
		// A cart that moves onto the rune is removed and dropped as a minecart item. A chest cart
		// also spills its contents, shown by the diamonds lying in the world.
		fire(new VehicleMoveEvent(cart, at(5.5, 65, 7.5), rune.getLocation()));
		assertFalse(cart.isValid());
		assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item i && i.getItemStack().getType() == Material.MINECART));
		StorageMinecart chestCart = (StorageMinecart) world.spawnEntity(at(5.5, 65, 7.5), EntityType.MINECART_CHEST);
		chestCart.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
		chestCart.teleport(rune.getLocation());
		fire(new VehicleMoveEvent(chestCart, at(5.5, 65, 7.5), rune.getLocation()));
		assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof Item i && i.getItemStack().getType() == Material.DIAMOND));
		FishHook hook = (FishHook) world.spawnEntity(at(5.5, 65, 7.5), EntityType.FISHING_HOOK);
		// Hooking the rune is cancelled and the hook itself removed.
		assertTrue(fire(new PlayerFishEvent(player, rune, hook, PlayerFishEvent.State.CAUGHT_ENTITY)).isCancelled());
		assertFalse(hook.isValid());
		// Hopper-type inventory of size 5 with no holder, only used as the event's receiving
		// inventory.
		Inventory hopper = new Inventory(null, InventoryType.HOPPER, 5, "Hopper");
		assertTrue(fire(new InventoryPickupItemEvent(hopper, rune)).isCancelled());
		above.setType(Material.DIRT);
		assertTrue(fire(new BlockPlaceEvent(above, null, block, new ItemStack(Material.DIRT), player, true,
				EquipmentSlot.HAND)).isCancelled());
		assertTrue(rune.isValid());
	}
}
