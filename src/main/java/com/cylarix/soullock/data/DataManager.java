/*
 * Keeps the set of soul-locked players and the revive points owed to players who were offline when
 * revived, and persists both to data.yml. load() fills memory from the file at startup. Each
 * mutating method that changes state calls queueAsyncSave, which folds bursts of changes into one
 * delayed write off the main thread, while saveNow writes synchronously for shutdown. Both
 * collections are concurrent because the delayed writer reads them from another thread while event
 * handlers change them.
 */
package com.cylarix.soullock.data;

import com.cylarix.soullock.SoulLockPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public final class DataManager {
    private final SoulLockPlugin plugin;
    private final File dataFile;
    private final Set<UUID> lockedPlayers = ConcurrentHashMap.newKeySet();
    /**
     * Revive points are keyed by player UUID and hold a world name, so they survive a restart and
     * resolve only when that world is loaded.
     */
    private final Map<UUID, RespawnPoint> pendingRespawns = new ConcurrentHashMap<>();
    /**
     * True from the moment a save is scheduled until the delayed task starts, so further changes
     * in that window ride on the same write.
     */
    private final AtomicBoolean saveQueued = new AtomicBoolean(false);

    public DataManager(SoulLockPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
    }

    public void load() {
        // Clearing first makes a repeated load replace state rather than merge with it.
        lockedPlayers.clear();
        pendingRespawns.clear();

        // If the folder cannot be created, nothing is loaded and both collections stay empty.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Failed to create plugin data folder.");
            return;
        }

        if (!dataFile.exists()) {
            return;
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);

        // A missing key yields an empty list, and malformed entries are skipped one by one so a
        // single bad UUID does not drop the rest.
        for (String rawUuid : yaml.getStringList("locked-players")) {
            try {
                lockedPlayers.add(UUID.fromString(rawUuid));
            } catch (IllegalArgumentException ignored) {
                plugin.getLogger().warning("Ignoring invalid UUID in data.yml: " + rawUuid);
            }
        }

        if (yaml.isConfigurationSection("pending-respawns")) {
            for (String rawUuid : yaml.getConfigurationSection("pending-respawns").getKeys(false)) {
                UUID uuid;
                try {
                    uuid = UUID.fromString(rawUuid);
                } catch (IllegalArgumentException ignored) {
                    plugin.getLogger().warning("Ignoring invalid pending respawn UUID: " + rawUuid);
                    continue;
                }

                String basePath = "pending-respawns." + rawUuid;
                String worldName = yaml.getString(basePath + ".world");
                // Entries without a world are dropped, and missing coordinates read as 0.0 from
                // getDouble.
                if (worldName == null || worldName.isBlank()) {
                    continue;
                }

                double x = yaml.getDouble(basePath + ".x");
                double y = yaml.getDouble(basePath + ".y");
                double z = yaml.getDouble(basePath + ".z");
                // Yaw and pitch are written as floats but read back through getDouble, hence the
                // cast.
                float yaw = (float) yaml.getDouble(basePath + ".yaw");
                float pitch = (float) yaml.getDouble(basePath + ".pitch");

                pendingRespawns.put(uuid, new RespawnPoint(worldName, x, y, z, yaw, pitch));
            }
        }
    }

    public boolean isLocked(UUID uuid) {
        return lockedPlayers.contains(uuid);
    }

    /**
     * Returns true only when the player was not already locked; DeathListener relies on this to
     * drop a head only on the first lock.
     */
    public boolean lockPlayer(UUID uuid) {
        boolean changed = lockedPlayers.add(uuid);
        if (changed) {
            queueAsyncSave();
        }
        return changed;
    }

    public boolean unlockPlayer(UUID uuid) {
        boolean changed = lockedPlayers.remove(uuid);
        if (changed) {
            queueAsyncSave();
        }
        return changed;
    }

    /**
     * Returns a copy, so callers and the writer iterate a set that concurrent lock changes cannot
     * alter.
     */
    public Set<UUID> getLockedPlayersSnapshot() {
        return new HashSet<>(lockedPlayers);
    }

    /**
     * Replaces any earlier point for the player; a location without a world is ignored and nothing
     * is saved.
     */
    public void setPendingRespawn(UUID uuid, Location location) {
        World world = location.getWorld();
        if (world == null) {
            return;
        }

        pendingRespawns.put(uuid, new RespawnPoint(
                world.getName(),
                location.getX(),
                location.getY(),
                location.getZ(),
                location.getYaw(),
                location.getPitch()
        ));
        queueAsyncSave();
    }

    public void clearPendingRespawn(UUID uuid) {
        if (pendingRespawns.remove(uuid) != null) {
            queueAsyncSave();
        }
    }

    public Location consumePendingRespawn(UUID uuid) {
        // The entry is removed and a save is queued before the world lookup, so if that world is
        // not loaded the point is discarded and null is returned, just as when none was stored.
        RespawnPoint point = pendingRespawns.remove(uuid);
        if (point == null) {
            return null;
        }

        queueAsyncSave();

        World world = Bukkit.getWorld(point.worldName());
        if (world == null) {
            return null;
        }

        return new Location(world, point.x(), point.y(), point.z(), point.yaw(), point.pitch());
    }

    public void saveNow() {
        writeSnapshot();
    }

    public void queueAsyncSave() {
        // Only the caller that flips false to true schedules the task; for example, a lock and a
        // pending respawn set within the same second produce one write holding both.
        if (!saveQueued.compareAndSet(false, true)) {
            return;
        }

        Bukkit.getAsyncScheduler().runDelayed(plugin, task -> {
            // Reset before the snapshot, so a change made while writing queues its own save.
            saveQueued.set(false);
            writeSnapshot();
        }, 1, TimeUnit.SECONDS);
    }

    private void writeSnapshot() {
        // Builds a fresh document each time, so players unlocked or respawns consumed since the
        // last write vanish from the file.
        Set<UUID> snapshot = getLockedPlayersSnapshot();
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("locked-players", snapshot.stream().map(UUID::toString).toList());

        for (Map.Entry<UUID, RespawnPoint> entry : pendingRespawns.entrySet()) {
            String basePath = "pending-respawns." + entry.getKey();
            RespawnPoint point = entry.getValue();
            yaml.set(basePath + ".world", point.worldName());
            yaml.set(basePath + ".x", point.x());
            yaml.set(basePath + ".y", point.y());
            yaml.set(basePath + ".z", point.z());
            yaml.set(basePath + ".yaw", point.yaw());
            yaml.set(basePath + ".pitch", point.pitch());
        }

        try {
            yaml.save(dataFile);
        } catch (IOException exception) {
            // A failed write is only logged; memory keeps the state and the next save writes all
            // of it again.
            plugin.getLogger().severe("Failed to save data.yml: " + exception.getMessage());
        }
    }

    private record RespawnPoint(String worldName, double x, double y, double z, float yaw, float pitch) {
    }
}
