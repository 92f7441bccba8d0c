// Stand-in for the Bukkit API / server host: the server's own /kill command with @e/@a/@p/@s selectors (type, nbt), written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public final class KillCommand {
    private KillCommand() {}

    public static boolean run(Server server, CommandSender sender, String[] args) {
        if (!sender.hasPermission("minecraft.command.kill")) {
            sender.sendMessage("Usage: /kill <targets>");
            return false;
        }
        List<Entity> targets = select(server, sender, args.length == 0 ? "@s" : String.join(" ", args));
        if (targets.isEmpty()) {
            sender.sendMessage("No entity was found");
            return false;
        }
        for (Entity e : targets) {
            if (e instanceof LivingEntity l) l.setHealth(0); else e.remove();
        }
        sender.sendMessage(targets.size() == 1 ? "Killed " + targets.get(0).getName() : "Killed " + targets.size() + " entities");
        return true;
    }

    private static List<Entity> select(Server server, CommandSender sender, String arg) {
        List<Entity> all = new ArrayList<>();
        for (World w : server.getWorlds()) all.addAll(w.getEntities());
        List<Entity> out = new ArrayList<>();
        String head = arg.contains("[") ? arg.substring(0, arg.indexOf('[')) : arg;
        for (Entity e : all) {
            boolean ok = switch (head) {
                case "@e" -> true;
                case "@a", "@p" -> e instanceof Player;
                case "@s" -> e == sender;
                default -> e instanceof Player p && p.getName().equals(head);
            };
            if (ok && (!arg.contains("[") || matches(e, arg.substring(arg.indexOf('[') + 1, arg.lastIndexOf(']'))))) out.add(e);
        }
        if (head.equals("@p") && out.size() > 1) {
            Location at = sender instanceof Entity s ? s.getLocation() : out.get(0).getLocation();
            out.sort((a, b) -> Double.compare(a.getLocation().distanceSquared(at), b.getLocation().distanceSquared(at)));
            return out.subList(0, 1);
        }
        return out;
    }

    private static boolean matches(Entity e, String options) {
        for (String opt : split(options, ',')) {
            int eq = opt.indexOf('=');
            String key = opt.substring(0, eq).trim(), value = opt.substring(eq + 1).trim();
            boolean not = value.startsWith("!");
            if (not) value = value.substring(1);
            boolean hit = switch (key) {
                case "type" -> typeKey(e).equals(value.replace("minecraft:", ""));
                case "nbt" -> contains(nbt(e), parse(value));
                default -> true;
            };
            if (hit == not) return false;
        }
        return true;
    }

    private static String typeKey(Entity e) {
        String n = e.getType().name().toLowerCase();
        if (n.equals("dropped_item")) return "item";
        if (n.equals("fishing_hook")) return "fishing_bobber";
        return n.startsWith("minecart_") ? n.substring(9) + "_minecart" : n;
    }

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
        s = s.trim();
        if (s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
        if (!s.startsWith("{")) return s;
        Map<String, Object> map = new LinkedHashMap<>();
        for (String part : split(s.substring(1, s.length() - 1), ',')) {
            int colon = part.indexOf(':');
            if (colon > 0) map.put(part.substring(0, colon).trim().replace("\"", ""), parse(part.substring(colon + 1)));
        }
        return map;
    }

    private static List<String> split(String s, char sep) {
        List<String> parts = new ArrayList<>();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') quoted = !quoted;
            else if (!quoted && (c == '{' || c == '[')) depth++;
            else if (!quoted && (c == '}' || c == ']')) depth--;
            else if (!quoted && depth == 0 && c == sep) { parts.add(s.substring(start, i)); start = i + 1; }
        }
        if (start < s.length()) parts.add(s.substring(start));
        return parts;
    }
}
