package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's InventoryClickEvent. */
public class InventoryClickEvent {
    private final Inventory clickedInventory;
    private final int slot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Inventory clickedInventory, int slot, Player whoClicked) {
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.whoClicked = whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCurrentItem() {
        // Reads a slot of the clicked inventory; Bukkit reads a raw slot of the view.
        return clickedInventory.getItem(slot);
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
