// Stand-in for the Paper API.
package io.papermc.paper.threadedregions.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public final class AsyncScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delay, TimeUnit unit) {
        // This task cannot be cancelled or queried, unlike Paper's ScheduledTask.
        ScheduledTask scheduled = new ScheduledTask() {
        };
        executor.schedule(() -> task.accept(scheduled), delay, unit);
        return scheduled;
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
