// Stand-in for the Bukkit API / server host: starts a server with one flat world and one operator, loads the plug-in jar through its plugin.yml and lets the player chat from standard input, written for this plug-in's calls.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Launcher <plug-in jar>");
            System.exit(2);
        }
        Server server = new Server();
        Bukkit.setServer(server);
        World world = server.createWorld("world");
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Launcher.class.getClassLoader());
        Plugin plugin = server.getPluginManager().loadPlugin(loader, new File("plugins"));
        server.getPluginManager().enablePlugin(plugin);
        StandInPlayer player = new StandInPlayer("Steve", world.getSpawnLocation());
        player.setOp(true);
        server.addPlayer(player);
        world.addEntity(player);
        server.getLogger().info("Steve joined the game");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) player.chat(line.trim());
            // Time advances only five ticks per input line, not in real time as on a running
            // server.
            server.tick(5);
        }
        server.getPluginManager().disablePlugin(plugin);
        server.getLogger().info("Stopping server");
        loader.close();
    }
}
