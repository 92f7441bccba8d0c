// Stand-in for the Bukkit API / server host: entity attributes, written for this plug-in's calls.
package org.bukkit.attribute;

public enum Attribute { GENERIC_MAX_HEALTH }
