// Stand-in for the Bukkit API / server host: the tick-driven task scheduler, written for this plug-in's calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import standin.ConsoleSender;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final class Task implements BukkitTask {
        final int id = ++lastId;
        final Plugin owner;
        final Runnable run;
        final long due;

        Task(Plugin owner, Runnable run, long delay) {
            this.owner = owner;
            this.run = run;
            this.due = currentTick + Math.max(1, delay);
        }
    }

    private final List<Task> pending = new ArrayList<>();
    private long currentTick;
    private int lastId;

    private Task add(Plugin plugin, Runnable task, long delay) {
        if (!plugin.isEnabled()) throw new IllegalStateException("task from a disabled plug-in");
        Task t = new Task(plugin, task, delay);
        pending.add(t);
        return t;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay).id; }
    /**
     * The task runs on the tick thread one tick later, unlike Bukkit, which runs it on a separate
     * thread without waiting for a tick.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, 0); }
    public void cancelTasks(Plugin plugin) { pending.removeIf(t -> t.owner == plugin); }

    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task t : pending) if (t.due <= currentTick) due.add(t);
        due.sort(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
        pending.removeAll(due);
        for (Task t : due) {
            try {
                t.run.run();
            } catch (Throwable e) {
                ConsoleSender.logger("Server").log(Level.WARNING, t.owner.getName() + " task " + t.id + " threw", e);
            }
        }
    }
}
