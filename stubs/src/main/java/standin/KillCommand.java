// Stand-in for the Bukkit API / server host: the server's own /kill command with @e selectors (type, nbt), written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;

public final class KillCommand {
    private KillCommand() {}

    /**
     * With no arguments this reports that no entity was found, whereas vanilla /kill kills the
     * sender.
     */
    public static boolean run(Server server, CommandSender sender, String[] args) {
        List<Entity> targets = select(server, String.join(" ", args));
        if (targets.isEmpty()) {
            sender.sendMessage("No entity was found");
            return false;
        }
        for (Entity e : targets) e.remove();
        sender.sendMessage(targets.size() == 1 ? "Killed " + targets.get(0).getName() : "Killed " + targets.size() + " entities");
        return true;
    }

    private static List<Entity> select(Server server, String arg) {
        List<Entity> out = new ArrayList<>();
        if (!arg.startsWith("@e")) return out;
        for (World w : server.getWorlds()) {
            for (Entity e : w.getEntities()) {
                if (!arg.contains("[") || matches(e, arg.substring(arg.indexOf('[') + 1, arg.lastIndexOf(']')))) out.add(e);
            }
        }
        return out;
    }

    private static boolean matches(Entity e, String options) {
        for (String opt : split(options, ',')) {
            int eq = opt.indexOf('=');
            String key = opt.substring(0, eq), value = opt.substring(eq + 1);
            boolean not = value.startsWith("!");
            if (not) value = value.substring(1);
            // Only type and nbt are recognised, and any other key is tested as nbt. A type must
            // omit the minecraft: prefix, which vanilla accepts.
            boolean hit = key.equals("type") ? typeKey(e).equals(value) : contains(nbt(e), parse(value));
            if (hit == not) return false;
        }
        return true;
    }

    private static String typeKey(Entity e) { return e instanceof Item ? "item" : e.getType().name().toLowerCase(); }

    /**
     * Only NoGravity and an item's id are built, so nbt tests on any other field never match.
     */
    private static Map<String, Object> nbt(Entity e) {
        Map<String, Object> tag = new LinkedHashMap<>();
        if (!e.hasGravity()) tag.put("NoGravity", "1b");
        if (e instanceof Item i) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", "minecraft:" + i.getItemStack().getType().name().toLowerCase());
            tag.put("Item", item);
        }
        return tag;
    }

    private static boolean contains(Object have, Object want) {
        if (!(want instanceof Map<?, ?> w)) return want.equals(have);
        if (!(have instanceof Map<?, ?> h)) return false;
        for (Map.Entry<?, ?> x : w.entrySet()) if (!h.containsKey(x.getKey()) || !contains(h.get(x.getKey()), x.getValue())) return false;
        return true;
    }

    private static Object parse(String s) {
        if (s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
        if (!s.startsWith("{")) return s;
        Map<String, Object> map = new LinkedHashMap<>();
        for (String part : split(s.substring(1, s.length() - 1), ',')) {
            int colon = part.indexOf(':');
            map.put(part.substring(0, colon), parse(part.substring(colon + 1)));
        }
        return map;
    }

    private static List<String> split(String s, char sep) {
        List<String> parts = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '{') depth++;
            else if (c == '}') depth--;
            else if (depth == 0 && c == sep) { parts.add(s.substring(start, i)); start = i + 1; }
        }
        if (start < s.length()) parts.add(s.substring(start));
        return parts;
    }
}
