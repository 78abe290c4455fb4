package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration. */
public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> values = null;
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
            values = new Yaml().load(in);
        } catch (IOException e) {
        }
        return new YamlConfiguration(values != null ? values : new LinkedHashMap<>());
    }
}
