// Stand-in for the Bukkit API / server host: a player fishing, written for this plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;

public class PlayerFishEvent extends CancellablePlayerEvent {
    private final Entity entity;
    private final FishHook hookEntity;

    /**
     * The state is dropped here; Bukkit keeps it.
     */
    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
        super(player);
        this.entity = entity; this.hookEntity = hookEntity;
    }

    public Entity getCaught() { return entity; }
    public FishHook getHook() { return hookEntity; }

    public enum State { CAUGHT_ENTITY }
}
