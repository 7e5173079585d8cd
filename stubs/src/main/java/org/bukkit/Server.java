// Stand-in for the Paper server: loads one plug-in, holds its players and commands, fires its events.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
    final World world = new World("world", new ArrayList<>());
    final Map<UUID, Player> online = new HashMap<>();
    final Map<String, Player> known = new HashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final AsyncScheduler asyncScheduler = new AsyncScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File folder;
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the one behind Bukkit, whereas Bukkit.setServer refuses a
        // second server.
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public CommandSender getConsoleSender() {
        // Prints plain text with a console prefix to standard output instead of logging it.
        return message -> System.out.println("console: " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        if (description.isConfigurationSection("commands")) {
            for (String name : description.getConfigurationSection("commands").getKeys(false)) {
                PluginCommand command = new PluginCommand();
                commands.put(name.toLowerCase(), command);
                description.getStringList("commands." + name + ".aliases").forEach(alias -> commands.put(alias.toLowerCase(), command));
            }
        }
        // No plugin.yml checks run here; Paper validates the file and rejects a missing name or
        // main.
        String name = description.getString("name");
        plugin = Class.forName(description.getString("main"), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        plugin.onEnable();
        return plugin;
    }

    public Player join(String name) {
        // Players are kept by lowercased name, so a rejoin reuses one Player and its location.
        // UUIDs are always the offline-mode ones derived from the name.
        Player player = known.computeIfAbsent(name.toLowerCase(), key -> new Player(name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                new Location(world, 0, 64, 0, 0, 0)));
        online.put(player.getUniqueId(), player);
        System.out.println(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        System.out.println(player.getName() + " left");
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            System.out.println("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A trailing space starts an empty argument.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return getPluginCommand(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        asyncScheduler.shutdown();
        plugin.onDisable();
    }
}
