// Stand-in for the Bukkit API / server host: an entity's value of one attribute, written for this plug-in's calls.
package org.bukkit.attribute;

public class AttributeInstance {
    private final double defaultValue;

    public AttributeInstance(Attribute attribute, double defaultValue) { this.defaultValue = defaultValue; }

    public double getDefaultValue() { return defaultValue; }
    /**
     * Ignores modifiers, unlike Bukkit.
     */
    public double getValue() { return defaultValue; }
}
