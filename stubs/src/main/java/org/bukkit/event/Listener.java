// Stand-in for the Bukkit API / server host: a class holding event handlers, written for this plug-in's calls.
package org.bukkit.event;

public interface Listener {}
