// Stand-in for the Bukkit API / server host: a YAML configuration (snakeyaml), written for this plug-in's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        o.setWidth(Integer.MAX_VALUE);
        return new Yaml(o);
    }

    @Override
    public String saveToString() {
        StringBuilder out = new StringBuilder();
        String header = options().header();
        if (header != null && !header.isEmpty()) {
            for (String line : header.split("\n", -1)) out.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            out.append('\n');
        }
        Map<String, Object> values = toMap();
        return values.isEmpty() ? out.toString() : out.append(yaml().dump(values)).toString();
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        StringBuilder header = new StringBuilder();
        for (String line : contents.split("\n")) {
            if (!line.startsWith("#")) break;
            header.append(header.length() > 0 ? "\n" : "").append(line.startsWith("# ") ? line.substring(2) : line.substring(1));
        }
        if (header.length() > 0) options().header(header.toString());
        Object root = yaml().load(contents);
        // A top-level value that is not a map is ignored here and leaves the configuration empty,
        // unlike Bukkit, which throws InvalidConfigurationException.
        if (root instanceof Map<?, ?> m) m.forEach((k, v) -> set(String.valueOf(k), v));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.load(file);
            } catch (Exception e) {
                standin.ConsoleSender.logger("Server").log(Level.SEVERE, file + " is no readable YAML", e);
            }
        }
        return config;
    }
}
