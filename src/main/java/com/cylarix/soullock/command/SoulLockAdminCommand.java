/*
 * Lets a command sender clear a player's soul-lock and completes the command's arguments.
 * onCommand takes exactly two arguments, unlock in any case and then a target. It turns the target
 * into a UUID, asks DataManager.unlockPlayer to clear the lock and reports each outcome to the
 * sender, also telling the target if they are online. onTabComplete offers unlock, then names or
 * UUIDs from the locked-player snapshot.
 */
package com.cylarix.soullock.command;

import com.cylarix.soullock.data.DataManager;
import com.cylarix.soullock.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /soullockadmin unlock <player|uuid>: lets staff remove a soul-lock.
 */
public final class SoulLockAdminCommand implements CommandExecutor, TabCompleter {
    private final DataManager dataManager;

    public SoulLockAdminCommand(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Always true: the usage line is sent here.
        if (args.length != 2 || !args[0].equalsIgnoreCase("unlock")) {
            sender.sendMessage(MessageUtil.adminUsageNotice(label));
            return true;
        }

        String target = args[1];
        UUID uuid = resolveTarget(target);
        if (uuid == null) {
            sender.sendMessage(MessageUtil.adminTargetNotFoundNotice(target));
            return true;
        }

        // A false result is answered as "not locked", and the target then gets no message.
        if (!dataManager.unlockPlayer(uuid)) {
            sender.sendMessage(MessageUtil.adminAlreadyUnlockedNotice(target));
            return true;
        }

        sender.sendMessage(MessageUtil.adminUnlockedNotice(target));
        Player online = Bukkit.getPlayer(uuid);
        if (online != null) {
            online.sendMessage(MessageUtil.adminUnlockedByStaffNotice());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> matches = new ArrayList<>();
        // For the first argument, "UN" still offers unlock because the prefix test ignores case.
        if (args.length == 1 && startsWith("unlock", args[0])) {
            matches.add("unlock");
        } else if (args.length == 2) {
            for (UUID uuid : dataManager.getLockedPlayersSnapshot()) {
                // Only an online player's name is at hand; the others are offered by UUID.
                Player player = Bukkit.getPlayer(uuid);
                String name = player != null ? player.getName() : uuid.toString();
                if (startsWith(name, args[1])) {
                    matches.add(name);
                }
            }
        }
        return matches;
    }

    private static UUID resolveTarget(String target) {
        try {
            // Any string in UUID form is used as it is, even for a player the server has never
            // seen.
            return UUID.fromString(target);
        } catch (IllegalArgumentException notUuid) {
            // Only players who are online or have played here before have a known UUID.
            OfflinePlayer player = Bukkit.getOfflinePlayerIfCached(target);
            return player != null ? player.getUniqueId() : null;
        }
    }

    private static boolean startsWith(String candidate, String typed) {
        // Prefix test that ignores case and compares the first typed.length() characters. For
        // example, ("unlock", "UN") is true, an empty typed matches everything, and a typed longer
        // than candidate never matches.
        return candidate.regionMatches(true, 0, typed, 0, typed.length());
    }
}
