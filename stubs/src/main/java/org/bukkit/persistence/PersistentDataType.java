// Stand-in for the Bukkit API / server host: the kinds of persistent values, written for this plug-in's calls.
package org.bukkit.persistence;

import java.io.Serializable;

/**
 * Unlike Bukkit's interface, this keeps no primitive type or conversion.
 */
public final class PersistentDataType<T, Z> implements Serializable {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>(Double.class);

    private final Class<Z> complexType;

    private PersistentDataType(Class<Z> complexType) { this.complexType = complexType; }

    public Class<Z> getComplexType() { return complexType; }
}
