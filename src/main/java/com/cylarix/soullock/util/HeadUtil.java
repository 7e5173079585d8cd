/*
 * Builds player-head items tagged with the owner's UUID and reads that owner back from a head.
 * createSoulHead writes the UUID string under the given key in the item's persistent data.
 * getHeadOwner prefers that stored value and falls back to the skull's owning player. Both methods
 * must be given the same key for a head to round-trip to its owner.
 */
package com.cylarix.soullock.util;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class HeadUtil {
	private HeadUtil() {
	}
	
	public static ItemStack createSoulHead(OfflinePlayer owner, NamespacedKey ownerKey) {
		ItemStack head = new ItemStack(Material.PLAYER_HEAD);
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		meta.setOwningPlayer(owner);
		// getName can return null, so the display name falls back to "Unknown" rather than reading
		// "null's Soul".
		String ownerName = owner.getName() != null ? owner.getName() : "Unknown";
		meta.displayName(Component.text(ownerName + "'s Soul"));
		PersistentDataContainer pdc = meta.getPersistentDataContainer();
		pdc.set(ownerKey, PersistentDataType.STRING, owner.getUniqueId().toString());
		
		// The meta is edited on a copy and only takes effect once set back on the stack.
		head.setItemMeta(meta);
		
		return head;
	}
	
	public static UUID getHeadOwner(ItemStack itemStack, NamespacedKey ownerKey) {
		if (itemStack == null || itemStack.getType() != Material.PLAYER_HEAD) {
			return null;
		}
		
		ItemMeta itemMeta = itemStack.getItemMeta();
		if (!(itemMeta instanceof SkullMeta skullMeta)) {
			return null;
		}
		
		String rawUuid = skullMeta.getPersistentDataContainer().get(ownerKey, PersistentDataType.STRING);
		// A tagged head with a malformed UUID string returns null and never reaches the
		// owning-player fallback.
		if (rawUuid != null) {
			try {
				return UUID.fromString(rawUuid);
			} catch (IllegalArgumentException ignored) {
				return null;
			}
		}
		
		// Untagged player heads still resolve to their skull profile's owner, or null if they have
		// none.
		OfflinePlayer owningPlayer = skullMeta.getOwningPlayer();
		return owningPlayer != null ? owningPlayer.getUniqueId() : null;
	}
}
