// Stand-in for the Bukkit API / server host: the ways a player clicks, written for this plug-in's calls.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
