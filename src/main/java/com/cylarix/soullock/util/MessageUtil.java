/*
 * Builds the plugin's player and admin chat messages as Adventure components by parsing
 * MiniMessage markup. Every public method passes a markup body through message, which puts the
 * same gray-bracketed gradient tag in front. Admin messages splice their string argument straight
 * into the markup before parsing. No state changes between calls, so each method returns a fresh
 * component built from constant text and its argument.
 */
package com.cylarix.soullock.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public final class MessageUtil {

    /**
     * One shared MiniMessage parser serves every message instead of being fetched on each call.
     */
    private static final MiniMessage MINI = MiniMessage.miniMessage();
    /**
     * The trailing space inside the closing gray tag separates the bracketed tag from the body
     * text.
     */
    private static final String PREFIX =
            "<gray>[</gray><gradient:#7c3aed:#22d3ee><bold>SoulLock</bold></gradient><gray>] </gray>";

    private MessageUtil() {
    }

    /**
     * The prefix and body are joined before parsing, so both are parsed as one MiniMessage string.
     */
    private static Component message(String body) {
        return MINI.deserialize(PREFIX + body);
    }

    public static Component lockedActionBar() {
        return message("<yellow>You are soul-locked.</yellow>");
    }

    public static Component deathLockNotice() {
        return message("<gold>Your soul has been locked.</gold> <gray>Place your head to revive.</gray>");
    }

    public static Component lockKickNotice() {
        return message("<red>You are soul-locked.</red> <gray>Place your head to be revived.</gray>");
    }

    public static Component lockSpectatorNotice() {
        return message("<yellow>You are soul-locked.</yellow> <gray>You are now in spectator mode until your head is placed.</gray>");
    }

    public static Component soulRestoredNotice() {
        return message("<green><bold>Soul restored!</bold></green>");
    }

    public static Component respawnBoundNotice() {
        return message("<aqua>Your respawn point is now bound to your restored soul.</aqua>");
    }

    /**
     * The label appears right after the slash, so passing "soullock" renders "/soullock unlock
     * <player|uuid>".
     */
    public static Component adminUsageNotice(String label) {
        return message("<gray>Usage: </gray><white>/" + label + " unlock <player|uuid></white>");
    }

    public static Component adminTargetNotFoundNotice(String target) {
        return message("<red>Could not find player:</red> <white>" + target + "</white>");
    }

    public static Component adminAlreadyUnlockedNotice(String target) {
        return message("<yellow>Target is not currently soul-locked:</yellow> <white>" + target + "</white>");
    }

    public static Component adminUnlockedNotice(String target) {
        return message("<green>Removed soul-lock for</green> <white>" + target + "</white><green>.</green>");
    }

    public static Component adminUnlockedByStaffNotice() {
        return message("<green>Your soul-lock was removed by an admin.</green>");
    }
}
