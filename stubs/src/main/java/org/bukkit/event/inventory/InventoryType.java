// Stand-in for the Bukkit API / server host: inventory kinds and slot kinds, written for this plug-in's calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), HOPPER(5, "Item Hopper"), SHULKER_BOX(27, "Shulker Box"),
    WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"), PLAYER(41, "Player");

    private final int size;
    private final String title;

    InventoryType(int size, String title) { this.size = size; this.title = title; }

    public int getDefaultSize() { return size; }
    public String getDefaultTitle() { return title; }

    public enum SlotType { CONTAINER, QUICKBAR }
}
