// Stand-in for the Bukkit API / server host: a player dying, written for this plug-in's calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    /**
     * Drops, experience and message are dropped here, unlike Bukkit.
     */
    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) { super(player, drops); }

    @Override public Player getEntity() { return (Player) entity; }
}
