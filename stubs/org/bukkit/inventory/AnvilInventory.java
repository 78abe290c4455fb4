package org.bukkit.inventory;

/** Stand-in for Bukkit's AnvilInventory: input slots 0 and 1, and the result. */
public class AnvilInventory extends Inventory {
    public static final int RESULT = 2;

    public AnvilInventory() {
        super(3);
    }
}
