// Stand-in for the Bukkit API / server host: who sends a command or gets a message, written for this plug-in's calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean hasPermission(String name);
}
