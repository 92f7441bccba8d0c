// Stand-in for the Bukkit API / server host: a click in an inventory view, written for this plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final SlotType slotType;
    private final ClickType click;
    private final InventoryAction action;
    private final Inventory clicked;
    private final int slot;
    private ItemStack cursor;

    public InventoryClickEvent(InventoryView view, SlotType type, int rawSlot, ClickType click,
            InventoryAction action) {
        super(view);
        this.slotType = type;
        this.click = click; this.action = action;
        int top = view.getTopInventory().getSize();
        if (rawSlot < 0) {
            clicked = null;
            slot = rawSlot;
        } else if (rawSlot < top) {
            clicked = view.getTopInventory();
            slot = rawSlot;
        } else {
            clicked = view.getBottomInventory();
            int s = rawSlot - top;
            slot = clicked instanceof PlayerInventory ? (s < 27 ? s + 9 : s - 27) : s;
        }
    }

    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack stack) { cursor = stack; }
    public Inventory getClickedInventory() { return clicked; }
    /**
     * This stub always gives -1, as for a click without a number key; in Bukkit a number-key click
     * gives the pressed hotbar slot, 0 to 8.
     */
    public int getHotbarButton() { return -1; }
    public SlotType getSlotType() { return slotType; }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public boolean isRightClick() { return click.isRightClick(); }
    public InventoryAction getAction() { return action; }
}
