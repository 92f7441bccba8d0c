// Stand-in for the Bukkit API / server host: a player's inventory with its held slot, written for this plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private final HumanEntity owner;
    private int held;

    public PlayerInventory(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, "Player");
        this.owner = owner;
    }

    @Override public HumanEntity getHolder() { return owner; }
    @Override protected int storageSize() { return 36; }

    /**
     * The main hand is always slot 0 here; Bukkit follows the selected slot.
     */
    public ItemStack getItemInMainHand() { return inSlot(held); }

    public ItemStack getItemInOffHand() { return inSlot(40); }

    private ItemStack inSlot(int index) {
        ItemStack s = getItem(index);
        return s == null ? new ItemStack(Material.AIR) : s;
    }

    public void setItemInMainHand(ItemStack item) { setItem(held, item); }

    public int getHeldItemSlot() { return held; }
}
