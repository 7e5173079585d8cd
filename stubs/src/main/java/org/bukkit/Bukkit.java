// Stand-in for the Paper API.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        // Only the single world is found, whereas Paper searches all loaded worlds.
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static Player getPlayer(UUID uuid) {
        return server.online.get(uuid);
    }

    public static OfflinePlayer getOfflinePlayerIfCached(String name) {
        return server.known.get(name.toLowerCase());
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static AsyncScheduler getAsyncScheduler() {
        return server.asyncScheduler;
    }
}
