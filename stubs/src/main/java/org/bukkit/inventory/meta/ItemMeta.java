// Stand-in for the Bukkit API / server host: the meta data of an item stack, written for this plug-in's calls.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

/**
 * A concrete class where Bukkit has an interface. clone copies the lists, sets, maps and data
 * container, and equals compares all fields. addEnchant ignores its restriction flag and stores
 * any level, where Bukkit refuses out-of-range levels unless told to ignore the limit.
 */
public class ItemMeta implements Serializable, Cloneable, PersistentDataHolder {
    private String displayName, localizedName;
    private ArrayList<String> lore;
    private Integer customModelData;
    private HashSet<ItemFlag> flags = new HashSet<>();
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() { return displayName == null ? "" : displayName; }
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    public boolean hasDisplayName() { return displayName != null; }
    public void setLocalizedName(String name) { localizedName = name == null || name.isEmpty() ? null : name; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lines) { lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines); }
    public void setCustomModelData(Integer data) { customModelData = data; }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(ench, level), level);
    }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    public boolean isEmpty() {
        return displayName == null && localizedName == null && lore == null && customModelData == null && flags.isEmpty()
            && enchants.isEmpty() && data.isEmpty();
    }

    @Override public ItemMeta clone() {
        try {
            ItemMeta m = (ItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.flags = new HashSet<>(flags);
            m.enchants = new LinkedHashMap<>(enchants);
            m.data = data.copy();
            return m;
        } catch (CloneNotSupportedException e) { throw new Error(e); }
    }

    private List<Object> fields() { return List.of(String.valueOf(displayName), String.valueOf(localizedName), String.valueOf(lore), String.valueOf(customModelData), flags, enchants, data); }

    @Override public boolean equals(Object o) { return o instanceof ItemMeta m && m.fields().equals(fields()); }
    @Override public int hashCode() { return fields().hashCode(); }

    @Override public String toString() {
        return "ItemMeta" + fields();
    }
}
