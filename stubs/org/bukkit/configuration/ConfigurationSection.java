package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Bukkit's ConfigurationSection: nested maps reached by dotted paths. */
public class ConfigurationSection {
    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public Set<String> getKeys(boolean deep) {
        // deep is ignored: only top-level keys return, where Bukkit's true adds nested paths.
        return values.keySet();
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public ConfigurationSection createSection(String path) {
        Map<String, Object> section = new LinkedHashMap<>();
        set(path, section);
        return new ConfigurationSection(section);
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            // Bukkit removes a key set to null; here the key stays, holding null.
            values.put(path, value);
        } else {
            ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
            (child != null ? child : createSection(path.substring(0, dot))).set(path.substring(dot + 1), value);
        }
    }

    private Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
        return child == null ? null : child.get(path.substring(dot + 1));
    }
}
