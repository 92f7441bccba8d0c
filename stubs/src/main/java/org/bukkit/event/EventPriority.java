// Stand-in for the Bukkit API / server host: the order handlers run in, written for this plug-in's calls.
package org.bukkit.event;

/**
 * Only three of Bukkit's six priorities; LOW, HIGH and MONITOR are absent.
 */
public enum EventPriority { LOWEST, NORMAL, HIGHEST }
