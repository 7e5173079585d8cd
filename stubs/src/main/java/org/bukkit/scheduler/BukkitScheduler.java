// Stand-in for the Paper API.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private final Queue<Runnable> nextTick = new ConcurrentLinkedQueue<>();

    /**
     * Returns no task handle, unlike Paper's BukkitTask.
     */
    public void runTask(Plugin plugin, Runnable task) {
        nextTick.add(task);
    }

    public void tick() {
        for (int pending = nextTick.size(); pending > 0; pending--) {
            nextTick.poll().run();
        }
    }
}
