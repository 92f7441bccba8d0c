// Stand-in for the Bukkit API / server host: a snapshot of a block, written for this plug-in's calls.
package org.bukkit.block;

public interface BlockState {}
