// Stand-in for the Paper API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's version extends BlockEvent, not PlayerEvent, and takes more arguments.
 */
public class BlockPlaceEvent extends PlayerEvent {
    private final Block placed;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) {
        super(player);
        this.placed = placed;
        this.itemInHand = itemInHand;
    }

    public Block getBlockPlaced() {
        return placed;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
