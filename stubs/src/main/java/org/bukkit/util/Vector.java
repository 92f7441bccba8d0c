// Stand-in for the Bukkit API / server host: a 3D vector, written for this plug-in's calls.
package org.bukkit.util;

public class Vector {
    private final double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
}
