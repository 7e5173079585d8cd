// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    /**
     * Returns nothing here, unlike Paper, which returns a boolean.
     */
    public void setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
    }

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }
}
