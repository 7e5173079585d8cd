// Stand-in for the Paper API.
package org.bukkit;

import java.util.UUID;

/**
 * A class here, while Bukkit's OfflinePlayer is an interface.
 */
public class OfflinePlayer {
    private final String name;
    private final UUID uniqueId;

    public OfflinePlayer(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
