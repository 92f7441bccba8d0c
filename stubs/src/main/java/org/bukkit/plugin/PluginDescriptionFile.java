// Stand-in for the Bukkit API / server host: the contents of a plug-in's plugin.yml, written for this plug-in's calls.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginDescriptionFile {
    private final Map<?, ?> yaml;

    public PluginDescriptionFile(Map<?, ?> yaml) {
        for (String key : new String[] {"name", "version", "main"}) {
            if (yaml.get(key) == null) throw new IllegalArgumentException(key + " is not defined in plugin.yml");
        }
        this.yaml = yaml;
    }

    public String getName() { return yaml.get("name").toString(); }
    public String getVersion() { return yaml.get("version").toString(); }
    public String getMain() { return yaml.get("main").toString(); }
    public String getFullName() { return getName() + " v" + getVersion(); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object c = yaml.get("commands");
        return c instanceof Map ? (Map<String, Map<String, Object>>) c : new LinkedHashMap<>();
    }

    public Map<?, ?> getPermissionsYaml() {
        return yaml.get("permissions") instanceof Map<?, ?> m ? m : Map.of();
    }
}
