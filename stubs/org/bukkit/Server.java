/*
 * Acts as a console harness rather than Bukkit's Server interface. load reads plugin.yml, creates
 * its main class, registers its commands and enables it. console turns each typed line into a
 * command, an op grant, a held item, a simulated anvil or a tab request. main reads lines until
 * stop, then disables the plug-in.
 */
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's Server and for the server that loads the plug-in and reads console lines. */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        for (String name : ((Map<String, ?>) description.get("commands")).keySet()) {
            commands.put(name, new Command(name));
        }
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /** One console line, as README.md lists them. */
    public void console(Player player, String line) {
        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            dispatch(player, line.substring(1));
        } else if (line.equals("op")) {
            player.setOp(true);
        } else if (words[0].equals("give")) {
            int amount = words.length > 2 ? Integer.parseInt(words[2]) : 1;
            player.getInventory().setItem(0, new ItemStack(Material.valueOf(words[1].toUpperCase()), amount));
        } else if (line.equals("anvil")) {
            ItemStack item = player.getInventory().getItemInMainHand();
            AnvilInventory anvil = new AnvilInventory();
            anvil.setItem(0, item);
            anvil.setItem(AnvilInventory.RESULT, item);
            pluginManager.callEvent(new PrepareAnvilEvent(anvil));
            InventoryClickEvent click = new InventoryClickEvent(anvil, 0, player);
            pluginManager.callEvent(click);
            System.out.println("anvil offers: " + anvil.getItem(AnvilInventory.RESULT) + "; click cancelled: " + click.isCancelled());
        } else if (words[0].equals("tab")) {
            // -1 keeps a trailing empty argument, as Tab sends it.
            words = line.split(" ", -1);
            System.out.println("tab: " + commands.get(words[1]).tabComplete(player, words[1], Arrays.copyOfRange(words, 2, words.length)));
        } else {
            dispatch(message -> System.out.println("[console] " + message), line);
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.load(new File("plugins"));
        Player player = new Player(args.length > 0 ? args[0] : "Steve");
        server.pluginManager.callEvent(new PlayerJoinEvent(player));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            server.console(player, line);
        }
        plugin.onDisable();
    }
}
