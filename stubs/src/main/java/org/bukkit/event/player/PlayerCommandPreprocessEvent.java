// Stand-in for the Bukkit API / server host: a command line typed by a player, before it runs, written for this plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends CancellablePlayerEvent {
    private String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() { return message; }
    /**
     * No null or empty check here; Bukkit rejects both.
     */
    public void setMessage(String command) { this.message = command; }
}
