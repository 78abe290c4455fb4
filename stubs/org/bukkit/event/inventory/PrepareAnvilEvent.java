package org.bukkit.event.inventory;

import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's PrepareAnvilEvent. */
public class PrepareAnvilEvent {
    private final AnvilInventory inventory;

    public PrepareAnvilEvent(AnvilInventory inventory) {
        this.inventory = inventory;
    }

    public AnvilInventory getInventory() {
        return inventory;
    }

    public void setResult(ItemStack result) {
        inventory.setItem(AnvilInventory.RESULT, result);
    }
}
