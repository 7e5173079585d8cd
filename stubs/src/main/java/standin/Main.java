// Stand-in server's start: loads a plug-in jar, then plays its events from standard input until "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public final class Main {
    private final Server server;
    private final World world = Bukkit.getWorld("world");
    private final Map<Player, ItemStack> hands = new HashMap<>();

    public Main(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        Main console = new Main(server);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            console.play(line);
        }
        server.stop();
    }

    // One console line, then the tasks queued for the next tick.
    public void play(String line) {
        String[] words = line.trim().split(" +");
        try {
            Player player = words[0].matches("quit|die|respawn|break|interact|pickup|place") ? online(words[1]) : null;
            switch (line.startsWith("/") ? "/" : words[0]) {
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player);
                case "die" -> fire(new PlayerDeathEvent(player));
                case "respawn" -> fire(new PlayerRespawnEvent(player));
                case "break" -> fire(new BlockBreakEvent(player));
                case "interact" -> fire(new PlayerInteractEvent(player));
                case "pickup" -> {
                    // Picking up fires no pickup event, unlike a Paper server, and takes the
                    // oldest dropped item.
                    hands.put(player, world.items().remove(0).getItemStack());
                    System.out.println(player.getName() + ": holds " + hands.get(player));
                }
                case "place" -> {
                    ItemStack held = hands.getOrDefault(player, new ItemStack(Material.STONE));
                    Block block = new Block(new Location(world, Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                            Integer.parseInt(words[4]), 0, 0), held.getType());
                    if (fire(new BlockPlaceEvent(block, held, player)).isCancelled()) {
                        // A cancelled place always leaves air here, where a Paper server restores
                        // the block that was there before.
                        block.setType(Material.AIR, true);
                    } else {
                        hands.remove(player);
                    }
                }
                case "despawn" -> world.items().removeIf(item -> {
                    boolean gone = !fire(new ItemDespawnEvent(item)).isCancelled();
                    System.out.print(gone ? item.getItemStack() + " despawned\n" : "");
                    return gone;
                });
                case "/" -> server.dispatchCommand(server.getConsoleSender(), line.substring(1));
                case "tab" -> System.out.println(server.tabComplete(server.getConsoleSender(), line.substring(line.indexOf('/') + 1)));
                default -> throw new IllegalArgumentException("unknown line");
            }
        } catch (RuntimeException exception) {
            System.out.println(exception.getMessage()
                    + "; lines: join|quit|die|respawn|break|interact|pickup NAME, place NAME X Y Z, despawn, /cmd, tab /cmd, stop");
        }
        // The scheduler advances one tick per console line, not twenty times a second as on a
        // Paper server.
        Bukkit.getScheduler().tick();
    }

    private static Player online(String name) {
        Player player = (Player) Bukkit.getOfflinePlayerIfCached(name);
        if (player == null || !player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static <T extends Event> T fire(T event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
        System.out.print(event.isCancelled() ? event.getClass().getSimpleName() + " cancelled\n" : "");
        return event;
    }
}
