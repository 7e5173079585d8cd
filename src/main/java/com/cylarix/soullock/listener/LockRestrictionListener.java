/*
 * Enforces the lock by stopping locked players from breaking, placing or interacting, and on every
 * join or respawn either kicks them or puts them in spectator, depending on the configured revive
 * mode. On join it also hands over any revive point stored while the player was offline. Lock
 * state is read from DataManager on each event, so an unlock takes effect from the next event.
 */
package com.cylarix.soullock.listener;

import com.cylarix.soullock.ReviveMode;
import com.cylarix.soullock.SoulLockPlugin;
import com.cylarix.soullock.data.DataManager;
import com.cylarix.soullock.util.MessageUtil;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public final class LockRestrictionListener implements Listener {
    private final SoulLockPlugin plugin;
    private final DataManager dataManager;

    public LockRestrictionListener(SoulLockPlugin plugin, DataManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // The pending point is consumed on every join, before the lock check, whether or not the
        // player is still locked.
        applyPendingRespawn(event.getPlayer());
        applyLockPolicy(event.getPlayer());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        applyLockPolicy(event.getPlayer());
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (isLocked(event.getPlayer())) {
            event.setCancelled(true);
            event.getPlayer().sendActionBar(MessageUtil.lockedActionBar());
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Cancelling here also stops RevivalListener, which ignores cancelled placements, so a
        // locked player cannot revive anyone by placing a soul head.
        if (isLocked(event.getPlayer())) {
            event.setCancelled(true);
            event.getPlayer().sendActionBar(MessageUtil.lockedActionBar());
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (isLocked(event.getPlayer())) {
            // Covers every interaction this event reports, including clicks with an item in hand.
            event.setCancelled(true);
            event.getPlayer().sendActionBar(MessageUtil.lockedActionBar());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (isLocked(event.getPlayer())) {
            // Nothing changes on quit; this only schedules another write of the current state
            // while the player is locked.
            dataManager.queueAsyncSave();
        }
    }

    private boolean isLocked(Player player) {
        return dataManager.isLocked(player.getUniqueId());
    }

    private void applyPendingRespawn(Player player) {
        Location pending = dataManager.consumePendingRespawn(player.getUniqueId());
        if (pending == null) {
            return;
        }

        // Binds the respawn point with force set, so it holds without a bed or anchor there; the
        // player is not teleported now.
        player.setRespawnLocation(pending, true);
        player.sendMessage(MessageUtil.respawnBoundNotice());
    }

    private void applyLockPolicy(Player player) {
        if (!isLocked(player)) {
            return;
        }

        // The revive mode is read on each call, so a config change applies from the next join or
        // respawn.
        if (plugin.getReviveMode() == ReviveMode.KICK) {
            player.kick(MessageUtil.lockKickNotice());
            return;
        }

        // Spectator mode is reapplied on every join and respawn for as long as the lock lasts.
        player.setGameMode(GameMode.SPECTATOR);
        player.sendMessage(MessageUtil.lockSpectatorNotice());
    }
}
