// Stand-in for the Paper API.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    PLAYER_HEAD,
    PLAYER_WALL_HEAD
}
