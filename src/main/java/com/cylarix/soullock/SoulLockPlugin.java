/*
 * Boots the plugin by creating the shared DataManager, loading saved locks and wiring the three
 * event listeners and the admin command to it. It also exposes settings backed by the config, and
 * each getter reads the current config on every call rather than caching a value.
 */
package com.cylarix.soullock;

import com.cylarix.soullock.command.SoulLockAdminCommand;
import com.cylarix.soullock.data.DataManager;
import com.cylarix.soullock.listener.DeathListener;
import com.cylarix.soullock.listener.LockRestrictionListener;
import com.cylarix.soullock.listener.RevivalListener;

import org.bukkit.NamespacedKey;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class SoulLockPlugin extends JavaPlugin {
    private DataManager dataManager;
    private NamespacedKey soulOwnerKey;

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists yet, and must run before any getter
        // reads getConfig().
        saveDefaultConfig();
        this.soulOwnerKey = new NamespacedKey(this, "soul_owner");

        // Data is loaded before listeners are registered, so the first join event already sees
        // persisted locks and pending respawns.
        this.dataManager = new DataManager(this);
        dataManager.load();

        registerListeners(
                new DeathListener(this, dataManager),
                new LockRestrictionListener(this, dataManager),
                new RevivalListener(this, dataManager)
        );

        registerCommands();
        getLogger().info("SoulLock enabled.");
    }

    @Override
    public void onDisable() {
        // The manager is null if onEnable stopped before creating it; saving synchronously here
        // means shutdown does not depend on a delayed async save still running.
        if (dataManager != null) {
            dataManager.saveNow();
        }
        getLogger().info("SoulLock disabled.");
    }

    private void registerListeners(Listener... listeners) {
        PluginManager pluginManager = getServer().getPluginManager();
        for (Listener listener : listeners) {
            pluginManager.registerEvents(listener, this);
        }
    }

    private void registerCommands() {
        SoulLockAdminCommand adminCommand = new SoulLockAdminCommand(dataManager);
        // getCommand returns null when the name is not declared in plugin.yml, and the plugin then
        // keeps running without the command.
        PluginCommand pluginCommand = getCommand("soullockadmin");
        if (pluginCommand == null) {
            getLogger().severe("Command 'soullockadmin' is missing from plugin.yml.");
            return;
        }
        pluginCommand.setExecutor(adminCommand);
        pluginCommand.setTabCompleter(adminCommand);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public NamespacedKey getSoulOwnerKey() {
        return soulOwnerKey;
    }

    public ReviveMode getReviveMode() {
        // Matched case-insensitively, so "kick" gives KICK, while an unknown value such as "ban"
        // falls back to SPECTATOR, as does a missing key.
        String mode = getConfig().getString("revive-mode", ReviveMode.SPECTATOR.name());
        try {
            return ReviveMode.valueOf(mode.toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return ReviveMode.SPECTATOR;
        }
    }

    public boolean isLightningEffectEnabled() {
        return getConfig().getBoolean("lightning-effect", true);
    }

    public boolean isParticleEffectEnabled() {
        return getConfig().getBoolean("particle-effect", true);
    }

    public boolean isPreventHeadDespawnEnabled() {
        return getConfig().getBoolean("prevent-head-despawn", true);
    }
}
