// Stand-in for the Bukkit API / server host: a player right-clicking an entity, written for this plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEntityEvent extends CancellablePlayerEvent {
    private final Entity clicked;
    private final EquipmentSlot hand = EquipmentSlot.HAND;

    public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
        super(who);
        this.clicked = clickedEntity;
    }

    public Entity getRightClicked() { return clicked; }
    public EquipmentSlot getHand() { return hand; }
}
