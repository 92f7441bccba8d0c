/*
 * Creates the NamespacedKeys under which the plugin stores persistent data on items, entities and
 * players. Each key is namespaced by the plugin instance, so same-named keys of other plugins do
 * not clash. Other classes reach them through plugin.stMetas.
 */
package main.java.fr.catilinam.Telecraft;

import org.bukkit.NamespacedKey;

/**
 * The persistent data keys that runes, strange block items and players carry.
 */
public class StrangeMetas {

	public final NamespacedKey runeid;
	public final NamespacedKey owner;
	public final NamespacedKey allowed;
	public final NamespacedKey coordsX;
	public final NamespacedKey coordsY;
	public final NamespacedKey coordsZ;
	public final NamespacedKey coordworld;
	/**
	 * Rune type number read by RuneHaveMemory: 1 blank, 2 bound to a place, 3 the rune of a
	 * strange block, 4 to 9 piece, arrow, death, chest, voodoo and bed runes.
	 */
	public final NamespacedKey hasMemory;
	public final NamespacedKey isStrangeRune;
	public final NamespacedKey redstoneWaiting;
	public final NamespacedKey powered;
	public final NamespacedKey isWaiting;
	public final NamespacedKey linked;
	public final NamespacedKey chestContent;

	public StrangeMetas(Telecraft instance) {
		runeid = new NamespacedKey(instance, "runeid");
		owner = new NamespacedKey(instance, "owner");
		allowed = new NamespacedKey(instance, "allowed");
		coordsX = new NamespacedKey(instance, "coordsX");
		coordsY = new NamespacedKey(instance, "coordsY");
		coordsZ = new NamespacedKey(instance, "coordsZ");
		coordworld = new NamespacedKey(instance, "coordworld");
		hasMemory = new NamespacedKey(instance, "hasMemory");
		isStrangeRune = new NamespacedKey(instance, "isStrangeRune");
		redstoneWaiting = new NamespacedKey(instance, "redstoneWaiting");
		powered = new NamespacedKey(instance, "powered");
		isWaiting = new NamespacedKey(instance, "isWaiting");
		linked = new NamespacedKey(instance, "linked");
		chestContent = new NamespacedKey(instance, "chestContent");
	}
}
