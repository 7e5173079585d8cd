// Stand-in for the Paper API.
package org.bukkit;

public record Location(World world, double x, double y, double z, float yaw, float pitch) {
    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public Location toCenterLocation() {
        return new Location(world, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5, yaw, pitch);
    }

    @Override
    public String toString() {
        // Omits yaw and pitch, which Bukkit's Location text includes.
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
