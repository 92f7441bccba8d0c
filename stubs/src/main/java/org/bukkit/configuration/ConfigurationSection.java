// Stand-in for the Bukkit API / server host: a section of a configuration with '.' paths, written for this plug-in's calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bukkit's ConfigurationSection is an interface; here it is a concrete class that always uses '.'
 * as the path separator, where Bukkit lets its options choose it.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String fullPath;
    protected ConfigurationSection defaults;
    protected boolean copyDefaults;

    protected ConfigurationSection() { root = this; fullPath = ""; }

    private ConfigurationSection(ConfigurationSection parent, String key) {
        root = parent.root;
        fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    private Object getOwn(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection s ? s.getOwn(path.substring(dot + 1)) : null;
    }

    private ConfigurationSection defaultSection() {
        if (root.defaults == null) return null;
        return fullPath.isEmpty() ? root.defaults : root.defaults.getConfigurationSection(fullPath);
    }

    /**
     * An empty path finds nothing here; Bukkit's get returns the section itself for it.
     */
    public Object get(String path) {
        Object o = getOwn(path);
        ConfigurationSection d = defaultSection();
        return o != null || d == null ? o : d.get(path);
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String first = path.substring(0, dot);
            Object child = map.get(first);
            ConfigurationSection s = child instanceof ConfigurationSection c ? c : null;
            if (s == null) {
                if (value == null) return;
                s = createSection(first);
            }
            s.set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> m) {
            createSection(path, m);
        } else {
            map.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            ConfigurationSection parent = getConfigurationSection(path.substring(0, dot));
            if (parent == null) parent = createSection(path.substring(0, dot));
            return parent.createSection(path.substring(dot + 1));
        }
        ConfigurationSection s = new ConfigurationSection(this, path);
        map.put(path, s);
        return s;
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection s = createSection(path);
        values.forEach((k, v) -> s.set(String.valueOf(k), v));
        return s;
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) root.defaults = new ConfigurationSection();
        root.defaults.set(fullPath.isEmpty() ? path : fullPath + "." + path, value);
    }

    public boolean contains(String path) { return get(path) != null; }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        ConfigurationSection d = defaultSection();
        if (root.copyDefaults && d != null) keys.addAll(d.getKeys(deep));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection s) {
                for (String k : s.getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        return keys;
    }

    public String getString(String path) {
        Object o = get(path);
        return o == null || o instanceof ConfigurationSection ? null : o.toString();
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        // Every non-null element becomes a string here; Bukkit keeps only strings and primitive
        // wrappers such as numbers, booleans and characters.
        if (get(path) instanceof List<?> l) for (Object o : l) if (o != null) out.add(o.toString());
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        ConfigurationSection d = defaultSection();
        if (root.copyDefaults && d != null) out.putAll(d.toMap());
        map.forEach((k, v) -> out.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
        return out;
    }
}
