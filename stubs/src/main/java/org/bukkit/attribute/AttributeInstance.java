// Stand-in for the Bukkit API / server host: an entity's value of one attribute, written for this plug-in's calls.
package org.bukkit.attribute;

public class AttributeInstance {
    private final Attribute attribute;
    private final double defaultValue;
    private final double baseValue;

    public AttributeInstance(Attribute attribute, double defaultValue) {
        this.attribute = attribute;
        this.defaultValue = defaultValue;
        this.baseValue = defaultValue;
    }

    public Attribute getAttribute() { return attribute; }
    public double getDefaultValue() { return defaultValue; }
    public double getBaseValue() { return baseValue; }
    public double getValue() { return baseValue; }
}
