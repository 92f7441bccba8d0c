// Stand-in for the Bukkit API / server host: wood kinds, written for this plug-in's calls.
package org.bukkit;

public enum TreeSpecies { REDWOOD, BIRCH, JUNGLE, ACACIA, DARK_OAK }
