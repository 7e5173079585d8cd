/*
 * Turns the placement of a tagged soul head into a revival: the owner is unlocked, the head block
 * is removed and effects play at the block's center. An online owner is switched to survival,
 * teleported and bound there at once, while an offline owner gets a pending respawn that
 * LockRestrictionListener applies at their next join.
 */
package com.cylarix.soullock.listener;

import com.cylarix.soullock.SoulLockPlugin;
import com.cylarix.soullock.data.DataManager;
import com.cylarix.soullock.util.HeadUtil;
import com.cylarix.soullock.util.MessageUtil;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public final class RevivalListener implements Listener {
    private final SoulLockPlugin plugin;
    private final DataManager dataManager;

    public RevivalListener(SoulLockPlugin plugin, DataManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
    }

    /**
     * MONITOR with ignoreCancelled runs last and only for placements that stand, so a head
     * placement cancelled earlier never revives anyone.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHeadPlaced(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        // Both floor and wall head blocks count.
        if (block.getType() != Material.PLAYER_HEAD && block.getType() != Material.PLAYER_WALL_HEAD) {
            return;
        }

        // The owner comes from the item in hand, not from the placed block.
        UUID soulOwner = HeadUtil.getHeadOwner(event.getItemInHand(), plugin.getSoulOwnerKey());
        // An untagged head, or one whose owner is not locked, stays in place as an ordinary block.
        if (soulOwner == null || !dataManager.unlockPlayer(soulOwner)) {
            return;
        }

        Location reviveLocation = block.getLocation().toCenterLocation();
        // Removal waits one tick so it happens after the placement finishes; false skips physics
        // updates.
        Bukkit.getScheduler().runTask(plugin, () -> block.setType(Material.AIR, false));

        if (plugin.isLightningEffectEnabled()) {
            block.getWorld().strikeLightningEffect(reviveLocation);
        }

        if (plugin.isParticleEffectEnabled()) {
            // Spawns 60 particles spread 0.4, 0.8 and 0.4 blocks on each axis at speed 0.05.
            block.getWorld().spawnParticle(Particle.TOTEM_OF_UNDYING, reviveLocation, 60, 0.4, 0.8, 0.4, 0.05);
        }

        event.getPlayer().sendMessage(MessageUtil.soulRestoredNotice());

        Player revived = Bukkit.getPlayer(soulOwner);
        if (revived != null && revived.isOnline()) {
            revived.sendMessage(MessageUtil.soulRestoredNotice());
            revived.setGameMode(GameMode.SURVIVAL);
            revived.teleport(reviveLocation);
            revived.setRespawnLocation(reviveLocation, true);
            // Drops any older pending point so a later join does not rebind the respawn.
            dataManager.clearPendingRespawn(soulOwner);
            return;
        }

        dataManager.setPendingRespawn(soulOwner, reviveLocation);
    }
}
