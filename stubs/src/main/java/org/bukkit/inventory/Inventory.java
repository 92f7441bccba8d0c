// Stand-in for the Bukkit API / server host: an inventory of item slots, written for this plug-in's calls.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * Keeps its slots in a plain array and is a concrete class, where Bukkit's Inventory is an
 * interface. addItem tops up similar stacks inside storageSize, then fills empty slots, and
 * returns what is left over keyed by argument index.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() { return holder; }
    public InventoryType getType() { return type; }
    public int getSize() { return items.length; }
    public String getTitle() { return title; }
    protected int storageSize() { return items.length; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    public ItemStack[] getContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack add = stacks[n].clone();
            for (int i = 0; i < storageSize() && add.getAmount() > 0; i++) {
                ItemStack s = items[i];
                if (s != null && s.isSimilar(add) && s.getAmount() < s.getMaxStackSize()) {
                    int move = Math.min(add.getAmount(), s.getMaxStackSize() - s.getAmount());
                    s.setAmount(s.getAmount() + move);
                    add.setAmount(add.getAmount() - move);
                }
            }
            while (add.getAmount() > 0) {
                int free = firstEmpty();
                if (free < 0) { left.put(n, add); break; }
                ItemStack part = add.clone();
                part.setAmount(Math.min(add.getAmount(), add.getMaxStackSize()));
                items[free] = part;
                add.setAmount(add.getAmount() - part.getAmount());
            }
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (items[i] == null) return i;
        return -1;
    }

    public boolean contains(Material material) {
        for (ItemStack s : items) if (s != null && s.getType() == material) return true;
        return false;
    }

    public boolean isEmpty() {
        for (ItemStack s : items) if (s != null) return false;
        return true;
    }

    public void clear(int index) { items[index] = null; }
    public void clear() { java.util.Arrays.fill(items, null); }
}
