// Stand-in for the Bukkit API / server host: the console, printing to standard output, written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class ConsoleSender implements ConsoleCommandSender {
    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(ChatColor.stripColor(message));
    }

    public String getName() { return "CONSOLE"; }
    /**
     * This is always true here, while Bukkit's console, as an operator, still lacks permissions
     * whose default is false.
     */
    public boolean hasPermission(String name) { return true; }

    public static synchronized Logger logger(String name) {
        Logger l = Logger.getLogger("standin." + name);
        if (l.getHandlers().length == 0) {
            l.setUseParentHandlers(false);
            l.addHandler(new Handler() {
                public void publish(LogRecord r) {
                    System.out.println("[" + r.getLevel() + "] " + ("Server".equals(name) ? "" : "[" + name + "] ")
                        + ChatColor.stripColor(new SimpleFormatter().formatMessage(r)));
                    if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
                }
                public void flush() { System.out.flush(); }
                public void close() {}
            });
        }
        return l;
    }
}
