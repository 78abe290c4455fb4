package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration, saved as YAML. */
public class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    public void save(File file) throws IOException {
        // Unlike Bukkit, missing parent folders are not created here.
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
