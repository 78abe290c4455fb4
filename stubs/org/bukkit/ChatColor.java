package org.bukkit;

import java.util.regex.Pattern;

/** Stand-in for Bukkit's ChatColor. */
public enum ChatColor {
    /**
     * Only four colours exist here; Bukkit's ChatColor defines every colour and format code.
     */
    GOLD('6'), YELLOW('e'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote("" + altColorChar) + "(?=(?i)[0-9a-fk-or])", "\u00a7");
    }
}
