// Stand-in for the Paper API.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public record Item(ItemStack stack) {
    public ItemStack getItemStack() {
        return stack;
    }

    /**
     * Only prints; Paper would keep the item from despawning.
     */
    public void setUnlimitedLifetime(boolean unlimited) {
        System.out.println(stack + ": unlimited lifetime " + unlimited);
    }
}
