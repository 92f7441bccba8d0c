// Stand-in for the Bukkit API / server host: a minecart, written for this plug-in's calls.
package org.bukkit.entity;

public interface Minecart extends Vehicle {
}
