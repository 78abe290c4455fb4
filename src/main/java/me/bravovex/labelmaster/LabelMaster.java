/*
 * Lets a player rename the item in their main hand through /labelmaster, and lets an operator lock
 * an item's name so that renaming, resetting and anvil use of that item are refused. Locks live in
 * memory in a map whose keys are built by getItemKey from material, durability, amount and display
 * name. isLockedItem checks an item by rebuilding that key and looking it up. The map is read from
 * data.yml when the plugin is enabled, and written back after each lock and again when it is
 * disabled.
 */
package me.bravovex.labelmaster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class LabelMaster extends JavaPlugin implements CommandExecutor, Listener {

    /**
     * Maps an item key to the name it was locked with. Only the keys decide whether an item is
     * locked; the values are just stored and reloaded.
     */
    private Map<String, String> lockedItems = new HashMap<>();
    private FileConfiguration dataConfig;
    private File dataFile;

    @Override
    public void onEnable() {
        getCommand("labelmaster").setExecutor(this);
        getCommand("labelmaster").setTabCompleter(this);
        getServer().getPluginManager().registerEvents(this, this);

        // Laad de data.yml
        dataFile = new File(getDataFolder(), "data.yml");
        // If data.yml is missing, the bundled copy is written out first. mkdirs comes before that
        // so the plugin's data folder exists, and the false flag keeps any existing file from
        // being overwritten.
        if (!dataFile.exists()) {
            dataFile.getParentFile().mkdirs();
            saveResource("data.yml", false);
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        // This must run after dataConfig is assigned above, because loadLockedItems reads from it.
        loadLockedItems();
    }

    @Override
    public void onDisable() {
        // Writing on shutdown keeps every lock made during this run, even though lock also saves
        // right away.
        saveLockedItems();
    }

    private void loadLockedItems() {
        ConfigurationSection lockedItemsSection = dataConfig.getConfigurationSection("lockedItems");
        if (lockedItemsSection != null) {
            // Each child key is an index written by saveLockedItems, and the index itself is
            // ignored. If two entries share an itemKey, the later one replaces the earlier one in
            // the map.
            for (String key : lockedItemsSection.getKeys(false)) {
                String itemKey = lockedItemsSection.getString(key + ".itemKey");
                String lockedName = lockedItemsSection.getString(key + ".lockedName");
                lockedItems.put(itemKey, lockedName);
            }
        }
    }

    private void saveLockedItems() {
        // createSection replaces the whole stored section, so each save renumbers the entries from
        // zero. For example, two locks are written under lockedItems.0 and lockedItems.1.
        ConfigurationSection lockedItemsSection = dataConfig.createSection("lockedItems");
        int index = 0;
        for (Map.Entry<String, String> entry : lockedItems.entrySet()) {
            String itemKey = entry.getKey();
            String lockedName = entry.getValue();
            lockedItemsSection.set(index + ".itemKey", itemKey);
            lockedItemsSection.set(index + ".lockedName", lockedName);
            index++;
        }

        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            getLogger().warning("Fout bij het opslaan van de data.yml.");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Dit commando kan alleen in-game worden uitgevoerd.");
            return true;
        }

        Player player = (Player) sender;

        // With no arguments, or with help, the command only prints the usage lines.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            player.sendMessage(ChatColor.GOLD + "=== LabelMaster ===");
            player.sendMessage(ChatColor.YELLOW + "/labelmaster rename <naam> - Hernoem een item in je hand.");
            player.sendMessage(ChatColor.YELLOW + "/labelmaster lock <naam> - Vergrendel een item met een naam.");
            player.sendMessage(ChatColor.YELLOW + "/labelmaster help - Toon hulpinformatie voor LabelMaster.");
            player.sendMessage(ChatColor.YELLOW + "/labelmaster reset - Herstel de naam van het item naar de standaardnaam.");
            return true;
        }

        if (args.length >= 1) {
            String subCommand = args[0];

            if (subCommand.equalsIgnoreCase("rename")) {
                if (args.length >= 2) {
                    ItemStack item = player.getInventory().getItemInMainHand();

                    if (item != null && item.getType() != Material.AIR) {
                        // This check runs before the name changes, because the key includes the
                        // current display name.
                        if (isLockedItem(item)) {
                            player.sendMessage(ChatColor.RED + "Je hebt geen toestemming om de naam van dit item te wijzigen.");
                            return true;
                        }

                        // Only args[1] is used, so "/labelmaster rename Big Sword" names the item
                        // "Big". Codes written with '&' become colours, so "&aBig" shows in green.
                        String newName = ChatColor.translateAlternateColorCodes('&', args[1]);

                        ItemMeta itemMeta = item.getItemMeta();
                        itemMeta.setDisplayName(newName);
                        item.setItemMeta(itemMeta);

                        player.sendMessage(ChatColor.GREEN + "Het item is hernoemd naar: " + newName);
                    } else {
                        player.sendMessage(ChatColor.RED + "Je hebt geen item in je hand.");
                    }

                    return true;
                } else {
                    player.sendMessage(ChatColor.RED + "Ongeldig commando. Gebruik: /labelmaster rename <naam>");
                    return true;
                }
            } else if (subCommand.equalsIgnoreCase("lock")) {
                // Only operators may create locks.
                if (player.isOp()) {
                    if (args.length >= 2) {
                        ItemStack item = player.getInventory().getItemInMainHand();

                        if (item != null && item.getType() != Material.AIR) {
                            String lockedName = ChatColor.translateAlternateColorCodes('&', args[1]);

                            ItemMeta itemMeta = item.getItemMeta();
                            // The display name is set before getItemKey runs, so the stored key
                            // ends in the locked name. Any later change to type, durability,
                            // amount or name gives a different key, and the item then no longer
                            // matches.
                            itemMeta.setDisplayName(lockedName);
                            item.setItemMeta(itemMeta);

                            String itemKey = getItemKey(item);
                            lockedItems.put(itemKey, lockedName);

                            player.sendMessage(ChatColor.GREEN + "Het item is vergrendeld met de naam: " + lockedName);
                            player.sendMessage(ChatColor.GREEN + "Lock is saved.");

                            // The lock is saved at once, so it survives a restart even if
                            // onDisable never runs.
                            saveLockedItems();
                        } else {
                            player.sendMessage(ChatColor.RED + "Je hebt geen item in je hand.");
                        }

                        return true;
                    } else {
                        player.sendMessage(ChatColor.RED + "Ongeldig commando. Gebruik: /labelmaster lock <naam>");
                        return true;
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Je hebt geen toestemming om deze opdracht uit te voeren.");
                    return true;
                }
            } else if (subCommand.equalsIgnoreCase("reset")) {
                // isLockedItem returns false for null, so an empty hand gets past this check and
                // reaches the empty-hand message below.
                if (isLockedItem(player.getInventory().getItemInMainHand())) {
                    player.sendMessage(ChatColor.RED + "Je hebt geen toestemming om de naam van dit item te resetten.");
                    return true;
                }

                ItemStack item = player.getInventory().getItemInMainHand();

                if (item != null && item.getType() != Material.AIR) {
                    ItemMeta itemMeta = item.getItemMeta();
                    // Setting the display name to null removes the custom name, and the item shows
                    // its default name again.
                    itemMeta.setDisplayName(null);
                    item.setItemMeta(itemMeta);

                    player.sendMessage(ChatColor.GREEN + "De naam van het item is hersteld naar de standaardnaam.");
                } else {
                    player.sendMessage(ChatColor.RED + "Je hebt geen item in je hand.");
                }

                return true;
            }
        }

        // This is reached for any unrecognised subcommand.
        player.sendMessage(ChatColor.RED + "Ongeldig commando. Gebruik: /labelmaster rename <naam>");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("labelmaster")) {
            // Only the first argument gets suggestions, namely the four subcommand names.
            if (args.length == 1) {
                List<String> subCommands = new ArrayList<>();
                subCommands.add("rename");
                subCommands.add("help");
                subCommands.add("reset");
                subCommands.add("lock");
                return subCommands;
            } else if (args.length == 2 && args[0].equalsIgnoreCase("rename")) {
                return Collections.emptyList();
            } else if (args.length >= 2 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("reset")) || args[0].equalsIgnoreCase("lock")) {
                return Collections.emptyList();
            }
        }

        // Returning null lets Bukkit fall back to its default completion, which suggests online
        // player names.
        return null;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        player.sendMessage(ChatColor.GREEN + "LabelMaster is beschikbaar! Gebruik '/labelmaster help' voor meer informatie.");
    }

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        ItemStack leftItem = event.getInventory().getItem(0);
        ItemStack rightItem = event.getInventory().getItem(1);

        // Clearing the result leaves the output slot empty whenever either input item is locked,
        // so the anvil offers nothing to take.
        if (isLockedItem(leftItem) || isLockedItem(rightItem)) {
            event.setResult(null);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory clickedInventory = event.getClickedInventory();

        // The instanceof test also skips clicks outside any inventory, where getClickedInventory
        // returns null. Clicking a locked item inside the anvil cancels the click, so the item
        // cannot be moved there.
        if (clickedInventory instanceof AnvilInventory) {
            ItemStack currentItem = event.getCurrentItem();
            if (currentItem != null && isLockedItem(currentItem)) {
                event.setCancelled(true);
                Player player = (Player) event.getWhoClicked();
                player.sendMessage(ChatColor.RED + "Je kunt de naam van dit vergrendelde item niet wijzigen in een aambeeld.");
            }
        }
    }

    /**
     * An item counts as locked only when its rebuilt key matches a stored key exactly.
     */
    private boolean isLockedItem(ItemStack item) {
        // Lege slots (bijv. in een aambeeld) zijn nooit vergrendeld
        if (item == null) {
            return false;
        }
        String itemKey = getItemKey(item);
        return lockedItems.containsKey(itemKey);
    }

    /**
     * The key is the type, durability, amount and display name, joined by semicolons. A single
     * DIAMOND_SWORD with durability 0 named "Excalibur" gives "DIAMOND_SWORD;0;1;Excalibur". A
     * stack of 64 STONE with no meta gives "STONE;0;64;".
     */
    private String getItemKey(ItemStack item) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(item.getType().toString());
        keyBuilder.append(";");
        keyBuilder.append(item.getDurability());
        keyBuilder.append(";");
        keyBuilder.append(item.getAmount());
        keyBuilder.append(";");
        if (item.hasItemMeta()) {
            ItemMeta itemMeta = item.getItemMeta();
            if (itemMeta.hasDisplayName()) {
                keyBuilder.append(itemMeta.getDisplayName());
            }
        }
        return keyBuilder.toString();
    }
}
