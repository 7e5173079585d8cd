// Stand-in for the Paper API.
package org.bukkit.inventory;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Unlike Paper's ItemStack, this class keeps no amount, and toString prints the type plus any
 * quoted display name rather than Paper's ItemStack{...} form.
 */
public final class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    @Override
    public String toString() {
        return meta.displayName() == null ? type.name()
                : type + " \"" + PlainTextComponentSerializer.plainText().serialize(meta.displayName()) + "\"";
    }
}
