/*
 * Runs the LabelMaster plug-in through Server. Before each test a new server loads and enables it
 * in a fresh temporary plugins folder, and run feeds console lines as player Steve and returns
 * their output. Standard output is captured because Player and the console sender print every
 * message there. Tests compare those messages, the anvil summary line and the text of data.yml.
 * Some call enable again to see what survives a reload.
 */
package me.bravovex.labelmaster;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LabelMasterTest {
    /**
     * Gives Steve a diamond sword, makes him an operator, then locks the sword as Excalibur; lock
     * needs op, so this order matters.
     */
    static final String[] LOCKED_SWORD = {"give diamond_sword", "op", "/labelmaster lock Excalibur"};
    static final String USAGE = "[Steve] §cOngeldig commando. Gebruik: /labelmaster rename <naam>";
    static final String NO_ITEM = "[Steve] §cJe hebt geen item in je hand.";
    static final String NO_RENAME = "[Steve] §cJe hebt geen toestemming om de naam van dit item te wijzigen.";

    /**
     * JUnit gives each test a new folder, so every test starts without data.yml.
     */
    @TempDir
    Path plugins;
    Path data;
    Server server;
    JavaPlugin plugin;
    /**
     * The player outlives a repeated enable, so after a reload the player still holds the sword
     * and is still an operator.
     */
    Player player = new Player("Steve");
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void enable() throws Exception {
        System.setOut(new PrintStream(out, true, UTF_8));
        server = new Server();
        plugin = server.load(plugins.toFile());
        // Must match the folder Server.load names from plugin.yml.
        data = plugins.resolve("LabelMaster/data.yml");
    }

    // Runs console lines as the start does; returns what they printed.
    String run(String... lines) {
        for (String line : lines) {
            server.console(player, line);
        }
        // Several printed lines come back joined by newlines; strip drops the final one.
        String printed = out.toString(UTF_8).strip();
        // Clearing the buffer means the next call sees only its own output; run() with no lines
        // just collects what an event printed.
        out.reset();
        return printed;
    }

    @Test
    void enableWritesDataFileButKeepsAnExistingOne() throws Exception {
        assertEquals("lockedItems: {}\n", Files.readString(data));
        run(LOCKED_SWORD);
        // The second enable finds data.yml present and must keep the lock in it.
        enable();
        assertEquals(NO_RENAME, run("/labelmaster rename Other"));
    }

    @Test
    void helpListsTheSubcommands() {
        String help = run("/labelmaster");
        assertEquals(help, run("/labelmaster help"));
        // (?s) lets the dot span lines, so this checks the order in which the subcommands are
        // listed.
        assertTrue(help.matches("(?s).*rename.*lock.*help.*reset.*"));
    }

    @Test
    void renameNamesTheHeldItemUnlessLocked() {
        assertEquals(NO_ITEM, run("/labelmaster rename Sword"));
        assertEquals(USAGE, run("give stone", "/labelmaster rename"));
        // &6 becomes the colour code §6, as the anvil line shows.
        run("/labelmaster rename &6Rock");
        assertEquals("anvil offers: 1 STONE \"§6Rock\"; click cancelled: false", run("anvil"));
        run(LOCKED_SWORD);
        assertEquals(NO_RENAME, run("/labelmaster rename Other"));
    }

    @Test
    void lockIsForOperatorsAndSavedAtOnce() throws Exception {
        assertEquals("[Steve] §cJe hebt geen toestemming om deze opdracht uit te voeren.", run("give stone", "/labelmaster lock Rock"));
        run(LOCKED_SWORD);
        // The key joins type, durability, amount and name: DIAMOND_SWORD, 0, 1 and Excalibur.
        assertTrue(Files.readString(data).contains("itemKey: DIAMOND_SWORD;0;1;Excalibur"));
    }

    @Test
    void resetRemovesTheNameUnlessLocked() {
        assertEquals(NO_ITEM, run("/labelmaster reset"));
        run("give stone", "/labelmaster rename Rock", "/labelmaster reset");
        assertEquals("anvil offers: 1 STONE; click cancelled: false", run("anvil"));
        run(LOCKED_SWORD);
        assertEquals("[Steve] §cJe hebt geen toestemming om de naam van dit item te resetten.", run("/labelmaster reset"));
    }

    @Test
    void consoleIsToldItIsForPlayers() {
        assertEquals("[console] §cDit commando kan alleen in-game worden uitgevoerd.", run("labelmaster help"));
    }

    @Test
    void unknownSubcommandGetsTheUsage() {
        assertEquals(USAGE, run("/labelmaster foo"));
    }

    @Test
    void tabOffersTheSubcommandsThenNothing() {
        // The trailing space leaves an empty last argument: the first call passes one empty
        // string, the second passes rename and an empty string.
        assertEquals("tab: [rename, help, reset, lock]\ntab: []", run("tab labelmaster ", "tab labelmaster rename "));
    }

    @Test
    void joiningPlayerIsTold() {
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        assertTrue(run().startsWith("[Steve] §aLabelMaster is beschikbaar!"));
    }

    @Test
    void anvilOffersNothingForALockedItemInEitherSlot() {
        run(LOCKED_SWORD);
        // endsWith, because the denial message is printed before the summary line.
        assertTrue(run("anvil").endsWith("anvil offers: null; click cancelled: true"));
        AnvilInventory anvil = new AnvilInventory();
        // The locked sword goes only in the second input slot, and the same stack is the result.
        anvil.setItem(1, player.getInventory().getItemInMainHand());
        anvil.setItem(AnvilInventory.RESULT, anvil.getItem(1));
        server.getPluginManager().callEvent(new PrepareAnvilEvent(anvil));
        assertNull(anvil.getItem(AnvilInventory.RESULT));
    }

    @Test
    void anvilClickOnALockedItemIsCancelled() {
        run(LOCKED_SWORD);
        assertTrue(run("anvil").startsWith("[Steve] §cJe kunt de naam van dit vergrendelde item niet wijzigen in een aambeeld."));
        InventoryClickEvent click = new InventoryClickEvent(player.getInventory(), 0, player);
        server.getPluginManager().callEvent(click);
        // A click outside an anvil is left alone, even on the locked sword.
        assertFalse(click.isCancelled());
    }

    @Test
    void locksSavedAtDisableLoadAtTheNextEnable() throws Exception {
        run(LOCKED_SWORD);
        // With the file gone, only onDisable can write the lock back for the next enable.
        Files.delete(data);
        plugin.onDisable();
        enable();
        assertEquals(NO_RENAME, run("/labelmaster rename Other"));
    }
}
