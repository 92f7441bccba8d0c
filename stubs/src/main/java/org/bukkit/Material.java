// Stand-in for the Bukkit API / server host: block and item kinds with their true properties, written for this plug-in's calls.
package org.bukkit;

import org.bukkit.inventory.CreativeCategory;

// Code: creative category (b d r t m f o c w, or - for none), then B block, S solid, O occluding,
// I interactable, G gravity, 1 or 6 for stacks of 1 or 16.
public enum Material {
    AIR("-B"), STONE("bBSO"), DIRT("bBSO"), SAND("bBSOG"), GRAVEL("bBSOG"), OBSIDIAN("bBSO"), DIAMOND_BLOCK("bBSO"),
    GLASS("bBS"), SOUL_SAND("bBSO"), WATER("-B"), LAVA("-B"), CRAFTING_TABLE("dBSOI"), FURNACE("dBSOI"), CHEST("dBSI"),
    ANVIL("dBSIG"), SHULKER_BOX("dBSI1"), HOPPER("rBSI"), TNT("rBSO"),
    BLACK_BED("dBSI1"), BLUE_BED("dBSI1"), BROWN_BED("dBSI1"), CYAN_BED("dBSI1"), GRAY_BED("dBSI1"),
    GREEN_BED("dBSI1"), LIGHT_BLUE_BED("dBSI1"), LIGHT_GRAY_BED("dBSI1"), LIME_BED("dBSI1"), MAGENTA_BED("dBSI1"),
    ORANGE_BED("dBSI1"), PINK_BED("dBSI1"), PURPLE_BED("dBSI1"), RED_BED("dBSI1"), WHITE_BED("dBSI1"),
    YELLOW_BED("dBSI1"),
    REDSTONE("r"), EMERALD("m"), DIAMOND("m"), IRON_INGOT("m"), GOLD_INGOT("m"), BONE("m"), ENDER_EYE("m"),
    ENDER_PEARL("m6"), SNOWBALL("m6"), GHAST_TEAR("w"), POTION("w1"), LINGERING_POTION("w1"),
    ARROW("c"), TIPPED_ARROW("c"), BOW("c1"), TOTEM_OF_UNDYING("c1"), COMPASS("o"),
WATER_BUCKET("t1"), MINECART("t1"), OAK_BOAT("t1"), SPRUCE_BOAT("t1"), BIRCH_BOAT("t1"), JUNGLE_BOAT("t1"),
    ACACIA_BOAT("t1"), DARK_OAK_BOAT("t1");

    private final String code;

    Material(String code) { this.code = code; }

    private boolean has(char c) { return code.indexOf(c, 1) > 0; }

    public boolean isBlock() { return has('B'); }
    public boolean isSolid() { return has('S'); }
    public boolean isOccluding() { return has('O'); }
    public boolean isInteractable() { return has('I'); }
    public boolean hasGravity() { return has('G'); }
    public boolean isAir() { return this == AIR; }
    public int getMaxStackSize() { return has('1') ? 1 : has('6') ? 16 : 64; }

    public CreativeCategory getCreativeCategory() {
        int i = "bdrtmfocw".indexOf(code.charAt(0));
        return i < 0 ? null : CreativeCategory.values()[i];
    }

    public static Material getMaterial(String name) {
        try { return valueOf(name); } catch (RuntimeException e) { return null; }
    }
}
