// Stand-in for the Bukkit API / server host: the contents of a plug-in's plugin.yml, written for this plug-in's calls.
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {
    private final Map<?, ?> yaml;

    public PluginDescriptionFile(Map<?, ?> yaml) { this.yaml = yaml; }

    public String getName() { return yaml.get("name").toString(); }
    public String getMain() { return yaml.get("main").toString(); }

    public Map<?, ?> getCommands() { return yaml.get("commands") instanceof Map<?, ?> m ? m : Map.of(); }

    public Map<?, ?> getPermissionsYaml() {
        return yaml.get("permissions") instanceof Map<?, ?> m ? m : Map.of();
    }
}
