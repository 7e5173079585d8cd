// Stand-in for the Paper API.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

// The items lie on the ground, oldest first, for the console to pick up or despawn.
public record World(String name, List<Item> items) {
    public String getName() {
        return name;
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        items.add(new Item(stack));
        System.out.println(name + ": dropped " + stack + " at " + location);
        return items.get(items.size() - 1);
    }

    public void strikeLightningEffect(Location location) {
        System.out.println(name + ": lightning at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        System.out.println(name + ": " + count + " " + particle + " particles at " + location);
    }
}
