// Stand-in for the Bukkit API / server host: the server console as a sender, written for this plug-in's calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
