/*
 * When a player dies, locks them and drops a tagged head of theirs where they died. The owner tag,
 * read back through HeadUtil with the plugin's soul-owner key, is what RevivalListener later uses
 * to unlock them. While head-despawn prevention is on, items carrying that tag are kept from
 * despawning.
 */
package com.cylarix.soullock.listener;

import com.cylarix.soullock.SoulLockPlugin;
import com.cylarix.soullock.data.DataManager;
import com.cylarix.soullock.util.HeadUtil;
import com.cylarix.soullock.util.MessageUtil;

import java.util.UUID;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public final class DeathListener implements Listener {
    private final SoulLockPlugin plugin;
    private final DataManager dataManager;

    public DeathListener(SoulLockPlugin plugin, DataManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        // lockPlayer returns false if the player is already locked, so a death while locked drops
        // no second head.
        if (!dataManager.lockPlayer(playerId)) {
            return;
        }

        ItemStack soulHead = HeadUtil.createSoulHead(player, plugin.getSoulOwnerKey());
        Item dropped = player.getWorld().dropItemNaturally(player.getLocation(), soulHead);

        if (plugin.isPreventHeadDespawnEnabled()) {
            // Stops the natural item timer for this drop.
            dropped.setUnlimitedLifetime(true);
        }

        player.sendMessage(MessageUtil.deathLockNotice());
    }

    @EventHandler
    public void onItemDespawn(ItemDespawnEvent event) {
        if (!plugin.isPreventHeadDespawnEnabled()) {
            return;
        }

        // The setting is checked at despawn time, so whenever it is on, a non-null owner cancels
        // despawn, including for items dropped while it was off.
        UUID owner = HeadUtil.getHeadOwner(event.getEntity().getItemStack(), plugin.getSoulOwnerKey());
        if (owner != null) {
            event.setCancelled(true);
        }
    }
}
