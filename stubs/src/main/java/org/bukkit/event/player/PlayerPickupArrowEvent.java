// Stand-in for the Bukkit API / server host: a player picking up an arrow, written for this plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerPickupArrowEvent extends CancellablePlayerEvent {
    private final Item item;
    private final AbstractArrow arrow;

    public PlayerPickupArrowEvent(Player player, Item item, AbstractArrow arrow) {
        super(player);
        this.item = item; this.arrow = arrow;
    }

    public Item getItem() { return item; }
    public AbstractArrow getArrow() { return arrow; }
}
