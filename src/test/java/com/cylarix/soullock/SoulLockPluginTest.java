/*
 * Drives the SoulLock plug-in on an in-process server and compares its printed output with
 * expected text. start writes an optional config.yml into a temporary plugins/SoulLock folder,
 * points System.out at a buffer and loads the plug-in from the test class path. play feeds console
 * lines to console.play and returns only their output. A test may stop and start again in the same
 * folder to check saved data, and stop runs after each test to restore System.out and stop the
 * current server.
 */
package com.cylarix.soullock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;

class SoulLockPluginTest {
    /**
     * Expected line for a respawn point at the centre of block 5 64 5, where the tests place
     * heads: floor(5) + 0.5 gives 5.5 on each axis.
     */
    private static final String BOUND = "Alice: respawn point world 5.5 64.5 5.5 (forced)\n";

    @TempDir
    Path dir;
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Main console;

    @AfterEach
    void stop() {
        System.setOut(stdout);
        // This is null when a test already stopped the server and cleared the field, so the server
        // is stopped only once.
        if (server != null) {
            server.stop();
        }
    }

    private void start(String config) throws Exception {
        // With null no file is written, so the plug-in's default config is used; otherwise the
        // file is written before loadPlugin enables the plug-in.
        if (config != null) {
            Files.writeString(file("config.yml"), config);
        }
        // Redirected before the server exists, so every printed line lands in the buffer.
        System.setOut(new PrintStream(out, true));
        server = new Server(dir.toFile());
        server.loadPlugin(getClass().getClassLoader());
        console = new Main(server);
    }

    private Path file(String name) throws Exception {
        return Files.createDirectories(dir.resolve("plugins/SoulLock")).resolve(name);
    }

    private String play(String... lines) {
        out.reset();
        for (String line : lines) {
            console.play(line);
        }
        return out.toString();
    }

    @Test
    void enableWritesConfigAndDisableSavesAtOnce() throws Exception {
        start(null);
        assertTrue(Files.readString(file("config.yml")).contains("revive-mode: SPECTATOR"));
        play("join Alice", "die Alice");
        // data.yml is read right after stop with no wait, so disabling must save at once.
        server.stop();
        server = null;
        assertTrue(Files.readString(file("data.yml")).contains("locked-players: [" + uuid("Alice")));
    }

    @Test
    void deathLocksOnceAndDropsOneSoulHead() throws Exception {
        start(null);
        assertEquals("""
                Alice joined
                world: dropped PLAYER_HEAD "Alice's Soul" at world 0.0 64.0 0.0
                PLAYER_HEAD "Alice's Soul": unlimited lifetime true
                Alice: message: [SoulLock] Your soul has been locked. Place your head to revive.
                """, play("join Alice", "die Alice"));
        // A second death while locked prints nothing and drops no second head.
        assertEquals("", play("die Alice"));
        ItemStack head = Bukkit.getWorld("world").items().get(0).getItemStack();
        assertEquals(uuid("Alice").toString(), head.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey("soullock", "soul_owner"), PersistentDataType.STRING));
    }

    @Test
    void soulHeadsDoNotDespawnButOtherItemsDo() throws Exception {
        start(null);
        play("join Alice", "die Alice");
        Bukkit.getWorld("world").items().add(new Item(new ItemStack(Material.STONE)));
        assertEquals("ItemDespawnEvent cancelled\nSTONE despawned\n", play("despawn"));
    }

    @Test
    void lockedPlayerCannotBreakPlaceOrInteract() throws Exception {
        start(null);
        play("join Alice", "die Alice", "join Bob");
        String actionBar = "Alice: action bar: [SoulLock] You are soul-locked.\n";
        // Each locked action gives the action bar and a cancelled event, and the place also
        // reports block 1 64 1 as AIR. Bob's break adds nothing.
        assertEquals(actionBar + "BlockBreakEvent cancelled\n" + actionBar + "BlockPlaceEvent cancelled\n"
                + "block at world 1.0 64.0 1.0 is now AIR\n" + actionBar + "PlayerInteractEvent cancelled\n",
                play("break Alice", "place Alice 1 64 1", "interact Alice", "break Bob"));
    }

    @Test
    void lockPolicyOnRespawnAndJoinIgnoresCaseAndFallsBackToSpectator() throws Exception {
        start("revive-mode: kick\n");
        assertTrue(play("join Alice", "die Alice", "respawn Alice")
                .endsWith("Alice: kicked: [SoulLock] You are soul-locked. Place your head to be revived.\nAlice left\n"));
        // Restarting in the same folder keeps Alice locked from saved data, and an unknown
        // revive-mode falls back to spectator.
        server.stop();
        start("revive-mode: nonsense\n");
        assertEquals("""
                Alice joined
                Alice: game mode SPECTATOR
                Alice: message: [SoulLock] You are soul-locked. You are now in spectator mode until your head is placed.
                """, play("join Alice"));
    }

    @Test
    void placingSoulHeadRevivesOnlineOwnerAndClearsTheBlockNextTick() throws Exception {
        start(null);
        play("join Alice", "die Alice", "join Bob", "pickup Bob");
        // Bob places Alice's head at 5 64 5, so online Alice is revived at the block centre with
        // her respawn forced there. Her break afterwards draws no action bar, and the AIR line is
        // the head block being cleared.
        assertEquals("""
                world: lightning at world 5.5 64.5 5.5
                world: 60 TOTEM_OF_UNDYING particles at world 5.5 64.5 5.5
                Bob: message: [SoulLock] Soul restored!
                Alice: message: [SoulLock] Soul restored!
                Alice: game mode SURVIVAL
                Alice: teleported to world 5.5 64.5 5.5
                """ + BOUND + "block at world 5.0 64.0 5.0 is now AIR\n", play("place Bob 5 64 5", "break Alice"));
    }

    @Test
    void soulHeadOwnerIsTheKeyElseTheSkullAndLockedPlacersReviveNobody() throws Exception {
        start(null);
        // Alice is locked when she places a head, so nobody is restored.
        assertFalse(play("join Carol", "die Carol", "join Alice", "die Alice", "pickup Alice", "place Alice 5 64 5")
                .contains("restored"));
        ItemStack skullOnly = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) skullOnly.getItemMeta();
        meta.setOwningPlayer(Bukkit.getOfflinePlayerIfCached("Carol"));
        skullOnly.setItemMeta(meta);
        meta.getPersistentDataContainer().set(new NamespacedKey("soullock", "soul_owner"), PersistentDataType.STRING, "not-a-uuid");
        ItemStack badKey = new ItemStack(Material.PLAYER_HEAD);
        badKey.setItemMeta(meta);
        Bukkit.getWorld("world").items().set(0, new Item(badKey));
        Bukkit.getWorld("world").items().add(new Item(skullOnly));
        // The oldest item, the head whose soul_owner is not a UUID, is picked up first and revives
        // nobody.
        assertFalse(play("join Bob", "pickup Bob", "place Bob 5 64 5").contains("restored"));
        // The next pickup is the skull-only head, which revives Carol through its skull owner.
        assertTrue(play("pickup Bob", "place Bob 5 64 5").contains("Carol: game mode SURVIVAL"));
    }

    @Test
    void offlineOwnerGetsRespawnPointOnNextJoin() throws Exception {
        start(null);
        // Alice is offline when her head is placed, so the respawn point waits for her next join.
        play("join Alice", "die Alice", "quit Alice", "join Bob", "pickup Bob", "place Bob 5 64 5");
        assertEquals("Alice joined\n" + BOUND + "Alice: message: [SoulLock] Your respawn point is now bound to your restored soul.\n",
                play("join Alice"));
    }

    @Test
    void changesAreSavedASecondLaterAndReloadedOnRestart() throws Exception {
        start(null);
        play("join Alice", "die Alice", "quit Alice", "join Carol", "die Carol", "join Bob", "pickup Bob", "place Bob 5 64 5");
        // Saves wait about a second, so nothing is on disk yet, and the 1500 ms sleep outlasts
        // that wait.
        assertFalse(Files.exists(file("data.yml")));
        Thread.sleep(1500);
        assertTrue(Files.readString(file("data.yml")).contains("pending-respawns"));
        Files.delete(file("data.yml"));
        // A locked player quitting also schedules a save, since the deleted file comes back.
        play("quit Carol");
        Thread.sleep(1500);
        assertTrue(Files.exists(file("data.yml")));
        server.stop();
        start(null);
        String shown = play("join Carol", "join Alice");
        // After the restart Carol is still locked, and Alice's pending respawn point is still
        // applied.
        assertTrue(shown.contains("Carol: game mode SPECTATOR") && shown.contains(BOUND));
    }

    @Test
    void dataFileWithBadEntriesLoadsTheRest() throws Exception {
        // The non-UUID entries and Bob's entry without a world are skipped, while Alice's lock and
        // Carol's respawn point still load.
        Files.writeString(file("data.yml"), "locked-players: [bad, " + uuid("Alice") + "]\npending-respawns: {bad: {world: world}, "
                + uuid("Bob") + ": {x: 1}, " + uuid("Carol") + ": {world: world, y: 2}}\n");
        start(null);
        String shown = play("join Alice", "join Bob", "join Carol");
        assertTrue(shown.contains("Alice: game mode SPECTATOR") && shown.contains("Bob joined\nCarol joined\nCarol: respawn point"));
    }

    @Test
    void adminUnlocksByNameOrUuidCompletesLockedNamesAndAnswersErrors() throws Exception {
        start(null);
        play("join Alice", "die Alice", "join Carol", "die Carol", "quit Carol");
        // Carol is offline, so completion would offer her by UUID, not by name. Replies echo the
        // target as typed, the alias sladmin works and shows in the usage line, and a second
        // unlock of Alice finds her not locked.
        assertEquals("""
                [unlock]
                [Alice]
                console: [SoulLock] Removed soul-lock for alice.
                Alice: message: [SoulLock] Your soul-lock was removed by an admin.
                console: [SoulLock] Removed soul-lock for %1$s.
                console: [SoulLock] Usage: /sladmin unlock <player|uuid>
                console: [SoulLock] Could not find player: Nobody
                console: [SoulLock] Target is not currently soul-locked: Alice
                """.formatted(uuid("Carol")), play("tab /soullockadmin UN", "tab /soullockadmin unlock a",
                "/soullockadmin unlock alice", "/sladmin unlock " + uuid("Carol"), "/sladmin lock Alice",
                "/soullockadmin unlock Nobody", "/soullockadmin unlock Alice"));
    }

    /**
     * Gives the same name-based UUID the server assigns on join. Default-charset getBytes matches
     * UTF-8 here because the names are ASCII.
     */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }
}
