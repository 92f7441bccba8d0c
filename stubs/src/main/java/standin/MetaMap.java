// Stand-in for the Bukkit API / server host: metadata kept per key and owning plug-in (for blocks and entities), written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class MetaMap implements Metadatable {
    private final Map<String, List<MetadataValue>> values = new HashMap<>();

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> list = values.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        list.add(value);
    }

    public List<MetadataValue> getMetadata(String key) { return new ArrayList<>(values.getOrDefault(key, List.of())); }
    public boolean hasMetadata(String key) { return !values.getOrDefault(key, List.of()).isEmpty(); }

    public void removeMetadata(String key, Plugin owner) {
        List<MetadataValue> list = values.get(key);
        if (list != null) list.removeIf(v -> v.getOwningPlugin() == owner);
    }
}
