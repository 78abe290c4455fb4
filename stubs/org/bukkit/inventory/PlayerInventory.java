package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for Bukkit's PlayerInventory: only the main hand, slot 0. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(1);
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        // As in Bukkit, an empty hand holds air, not null.
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }
}
