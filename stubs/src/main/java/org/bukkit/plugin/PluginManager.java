// Stand-in for the Bukkit API / server host: loads plug-ins, keeps their commands and permissions, and passes events to their handlers, written for this plug-in's calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info, Plugin plugin) {}

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();

    public PluginManager(Server server) { this.server = server; }

    /**
     * Bukkit throws IllegalPluginAccessException for a listener from a disabled plug-in and checks
     * each handler's parameter; this stub registers the listener regardless and makes neither
     * check.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.isBridge() || m.isSynthetic()) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, info, plugin));
        }
    }

    public void callEvent(Event event) {
        List<Handler> run = new ArrayList<>();
        for (Handler h : handlers) if (h.method.getParameterTypes()[0].isInstance(event)) run.add(h);
        run.sort(Comparator.comparing(h -> h.info.priority()));
        for (Handler h : run) {
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                server.getLogger().log(Level.SEVERE, event.getEventName() + " handler of " + h.plugin.getName() + " threw", cause);
            }
        }
    }

    public Plugin loadPlugin(ClassLoader loader, File pluginsDir) throws Exception {
        pluginsDir.mkdirs();
        Map<?, ?> yaml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("no plugin.yml");
            yaml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsDir, description.getName()));
        // Only command names are registered here, and the aliases in plugin.yml are ignored, while
        // Bukkit registers those too.
        description.getCommands().keySet().forEach(name -> commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString(), plugin)));
        // Only each node's default is read here, while Bukkit also grants the children listed in
        // plugin.yml along with the parent.
        description.getPermissionsYaml().forEach((node, props) -> {
            Object def = props instanceof Map<?, ?> m ? m.get("default") : null;
            if (def != null) permissionDefaults.put(node.toString(), def.toString().toLowerCase());
        });
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("starting up");
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, plugin.getName() + " failed to start", e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("shutting down");
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, plugin.getName() + " failed to stop", e);
        }
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(h -> h.plugin == plugin);
    }

    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    public String permissionDefault(String node) { return permissionDefaults.get(node); }
}
