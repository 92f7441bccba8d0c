// Stand-in for the Bukkit API / server host: a dropped item stack, written for this plug-in's calls.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fixed 6000-tick despawn age here; Spigot uses each world's configured item despawn rate.
 */
public class StandInItem extends StandInEntity implements Item {
    private ItemStack stack;
    private int pickupDelay;

    public StandInItem(Location loc, ItemStack stack) { super(EntityType.DROPPED_ITEM, loc); this.stack = stack.clone(); }

    @Override public ItemStack getItemStack() { return stack; }
    @Override public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
    @Override public void setPickupDelay(int delay) { pickupDelay = delay; }

    @Override protected void onTick() {
        if (ticksLived >= 6000) {
            if (fire(new ItemDespawnEvent(this, getLocation())).isCancelled()) ticksLived = 0;
            else remove();
        }
    }
}
