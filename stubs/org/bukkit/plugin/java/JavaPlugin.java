package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

/** Stand-in for Bukkit's JavaPlugin. */
public abstract class JavaPlugin implements CommandExecutor, TabCompleter {
    private Server server;
    private File dataFolder;

    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    /** Copies a file out of the jar into the data folder, unless it is there already. */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // Bukkit warns when skipping an existing file; this returns silently.
        if (file.exists() && !replace) {
            return;
        }
        // A resource missing from the jar gives a null stream; Bukkit throws
        // IllegalArgumentException before this.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
