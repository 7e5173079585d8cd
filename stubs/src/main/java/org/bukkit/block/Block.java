// Stand-in for the Paper API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public final class Block {
    private final Location location;
    private Material type;

    public Block(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * applyPhysics is ignored; Bukkit runs physics updates when it is true.
     */
    public void setType(Material type, boolean applyPhysics) {
        this.type = type;
        System.out.println("block at " + location + " is now " + type);
    }
}
