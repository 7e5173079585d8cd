// Stand-in for the Paper API.
package org.bukkit.entity;

import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public final class Player extends OfflinePlayer implements CommandSender {
    private Location location;

    public Player(String name, UUID uniqueId, Location location) {
        super(name, uniqueId);
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(getUniqueId()) == this;
    }

    @Override
    public void sendMessage(Component message) {
        say("message: " + plainText().serialize(message));
    }

    public void sendActionBar(Component message) {
        say("action bar: " + plainText().serialize(message));
    }

    public void kick(Component message) {
        say("kicked: " + plainText().serialize(message));
        Bukkit.getServer().quit(this);
    }

    /**
     * Only prints; the mode is not stored as Bukkit's would be.
     */
    public void setGameMode(GameMode mode) {
        say("game mode " + mode);
    }

    public boolean teleport(Location to) {
        location = to;
        say("teleported to " + to);
        return true;
    }

    /**
     * Only prints; no respawn point is kept.
     */
    public void setRespawnLocation(Location at, boolean force) {
        say("respawn point " + at + (force ? " (forced)" : ""));
    }

    private void say(String line) {
        System.out.println(getName() + ": " + line);
    }
}
