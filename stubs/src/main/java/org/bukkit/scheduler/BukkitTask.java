// Stand-in for the Bukkit API / server host: a scheduled task, written for this plug-in's calls.
package org.bukkit.scheduler;

public interface BukkitTask {}
