/*
 * Exercises teleporting through a strange block at 0, 64, 0 bound to 10.5, 64, 20.5. The player
 * left-clicks from beside it and arrives after an 80-tick wait. The go helper resets confusion and
 * messages, clicks, waits and returns where the player ended, so each case reads as a start and an
 * end point. It covers a rune in hand redirecting the trip, each refusal, the cost types, carried
 * mobs, the soul-sand silence, the return cloud and redstone with nobody near.
 */
package main.java.fr.catilinam.Telecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class TeleportTest extends PluginTest {
	/** A strange block at 0, 64, 0 bound to 10.5, 64, 20.5. */
	Item block() {
		return strangeBlock(boundRune(10.5, 20.5), 0, 0);
	}

	/** Left-clicks the strange block from beside it with the item in hand, then waits the 80 ticks. */
	Location go(ItemStack inHand) {
		// Confusion left from a previous trip would make the click fail with MSG_CannotTeleport.
		// Messages are cleared so told sees only this trip.
		player.removePotionEffect(PotionEffectType.CONFUSION);
		player.messages.clear();
		moveTo(1.5, 64, 0.5);
		hold(inHand);
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
		server.tick(80);
		return player.getLocation();
	}

	Location at(double x, double z) {
		return new Location(world, x, 64, z);
	}

	@Test
	void teleportsThroughAStrangeBlock() {
		block();
		world.sounds.clear();
		moveTo(1.5, 64, 0.5);
		hold(new ItemStack(Material.AIR));
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
		// After 79 ticks the player has not moved; tick 80 brings them to the bound place with
		// confusion, food 17 and the enderman sound.
		server.tick(79);
		assertEquals(at(1.5, 0.5), player.getLocation());
		server.tick();
		assertEquals(at(10.5, 20.5), player.getLocation());
		assertTrue(player.hasPotionEffect(PotionEffectType.CONFUSION));
		assertEquals(17, player.getFoodLevel());
		assertTrue(world.sounds.contains(Sound.ENTITY_ENDERMAN_TELEPORT));
	}

	@Test
	void aRuneInHandRedirects() throws Exception {
		enable("ATR_EnableDeathRune: true", "ATR_EnableVoodooRune: true", "ATR_EnableBedRune: true");
		block();
		// A bound rune in hand overrides the block's own place.
		assertEquals(at(30.5, 40.5), go(boundRune(30.5, 40.5)));

		moveTo(50.5, 64, 60.5);
		// Dying at 50.5, 64, 60.5 gives the bone rune a place to return to.
		player.setHealth(0);
		assertEquals(at(50.5, 60.5), go(craft("EMERALD", "-", "-", "BONE")));

		player.setBedSpawnLocation(at(70.5, 80.5));
		plugin.conf.ATR_EnableDeathRune = false;
		assertEquals(at(70.5, 80.5), go(craft("EMERALD", "-", "-", "RED_BED")));
		assertTrue(told(plugin.conf.MSG_BedRuneInHandTeleport));

		Entity cow = world.spawnEntity(at(90.5, 90.5), EntityType.COW);
		hold(craft("EMERALD", "-", "-", "TOTEM_OF_UNDYING"));
		// A doll linked to the cow sends the player to the cow. Once the cow is removed, the
		// player stays at the start and is told MSG_EntityNotFound.
		fire(new PlayerInteractEntityEvent(player, cow));
		ItemStack doll = held();
		assertEquals(at(90.5, 90.5), go(doll));
		cow.remove();
		assertEquals(at(1.5, 0.5), go(doll));
		assertTrue(told(plugin.conf.MSG_EntityNotFound));
	}

	@Test
	void refusalsLeaveThePlayer() {
		block();
		plugin.conf.ATR_forbiddenWorld = List.of("world");
		assertEquals(at(1.5, 0.5), go(null));
		assertTrue(told(plugin.conf.MSG_ForbiddenWorld_tp));
		plugin.conf.ATR_forbiddenWorld = List.of();

		// Cancels only breaks at the destination block 10, 64, 20. The plug-in then reports a
		// protected area and does not teleport, until ATR_Teleport_ProtectedArea is turned off.
		Listener guard = new Listener() {
			@EventHandler
			public void protect(BlockBreakEvent e) {
				e.setCancelled(e.getBlock().getLocation().equals(new Location(world, 10, 64, 20)));
			}
		};
		server.getPluginManager().registerEvents(guard, plugin);
		assertEquals(at(1.5, 0.5), go(null));
		assertTrue(told(plugin.conf.MSG_ProtectedArea));
		plugin.conf.ATR_Teleport_ProtectedArea = false;

		// Lava under the destination cancels the trip with MSG_CancelTeleport.
		world.getBlockAt(10, 63, 20).setType(Material.LAVA);
		assertEquals(at(1.5, 0.5), go(null));
		assertTrue(told(plugin.conf.MSG_CancelTeleport));
		world.getBlockAt(10, 63, 20).setType(Material.STONE);

		player.messages.clear();
		// A player already under confusion is refused right away, before any wait.
		player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 100, 0));
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
		assertTrue(told(plugin.conf.MSG_CannotTeleport));

		player.removePotionEffect(PotionEffectType.CONFUSION);
		player.messages.clear();
		moveTo(1.5, 64, 0.5);
		click(Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
		// Moving away during the wait cancels the teleport, and the player keeps the new spot.
		moveTo(40.5, 64, 40.5);
		server.tick(80);
		assertEquals(at(40.5, 40.5), player.getLocation());
		assertTrue(told(plugin.conf.MSG_CancelTeleport));
	}

	@Test
	void costNotPaid() {
		block();
		// Food 2 is too low to pay. With EXP at level 0, or LIFE at 3 health, the trip is refused
		// too. Level 5 with EXP pays three levels, leaving 2.
		player.setFoodLevel(2);
		assertEquals(at(1.5, 0.5), go(null));
		assertTrue(told(plugin.conf.MSG_CostToUse));
		plugin.conf.ATR_CostToUseType = "EXP";
		assertEquals(at(1.5, 0.5), go(null));
		assertTrue(told(plugin.conf.MSG_CostToUse));
		plugin.conf.ATR_CostToUseType = "LIFE";
		player.setHealth(3);
		assertEquals(at(1.5, 0.5), go(null));
		assertTrue(told(plugin.conf.MSG_CostToUse));
		player.setLevel(5);
		plugin.conf.ATR_CostToUseType = "EXP";
		assertEquals(at(10.5, 20.5), go(null));
		assertEquals(2, player.getLevel());
	}

	@Test
	void mobsMoveUnlessOnlyTheUser() {
		block();
		// A cow at 0.5, 64, 1.5 beside the block is carried along; with ATR_TpOnlyUser a pig in
		// the same place stays.
		Entity cow = world.spawnEntity(at(0.5, 1.5), EntityType.COW);
		go(null);
		assertEquals(at(10.5, 20.5), cow.getLocation());
		plugin.conf.ATR_TpOnlyUser = true;
		Entity pig = world.spawnEntity(at(0.5, 1.5), EntityType.PIG);
		assertEquals(at(10.5, 20.5), go(null));
		assertEquals(at(0.5, 1.5), pig.getLocation());
	}

	@Test
	void soulSandSilences() {
		block();
		// Soul sand under the strange block makes the trip play no sound at all.
		world.getBlockAt(0, 63, 0).setType(Material.SOUL_SAND);
		world.sounds.clear();
		assertEquals(at(10.5, 20.5), go(null));
		assertEquals(List.of(), world.sounds);
	}

	@Test
	void returnCloudSendsBack() {
		block();
		plugin.conf.ATR_EnablePotionReturnCloud_STRANGEBLOCK = true;
		assertEquals(at(10.5, 20.5), go(null));
		// Five ticks short of the player delay nothing happens. Within the next 40 ticks the cloud
		// returns the player to 0.5, 65, 0.5, on top of the block.
		server.tick(plugin.conf.ATR_TeleportDelay_PLAYER - 5);
		assertEquals(at(10.5, 20.5), player.getLocation());
		server.tick(40);
		assertEquals(new Location(world, 0.5, 65, 0.5), player.getLocation());
	}

	@Test
	void redstoneWithNobodyNear() {
		Item rune = block();
		plugin.conf.ATR_StrangeBlocRedstone = true;
		moveTo(30.5, 64, 30.5);
		// The current rises beside the block with the only player far away at 30.5, 30.5. After
		// the redstone delay nobody has moved, and the rune remains in place and alive.
		fire(new BlockRedstoneEvent(world.getBlockAt(1, 64, 0), 0, 15));
		server.tick(plugin.conf.ATR_TeleportDelay_REDSTONE + 1);
		assertEquals(at(30.5, 30.5), player.getLocation());
		assertEquals(new Location(world, 0.5, 65, 0.5), rune.getLocation());
		assertFalse(rune.isDead());
	}
}
