package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack; its only meta is the custom name. */
public class ItemStack {
    private final Material type;
    private final int amount;
    private String displayName;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        // Fixed at 0; Bukkit's gives the item's damage.
        return 0;
    }

    public int getAmount() {
        return amount;
    }

    public boolean hasItemMeta() {
        return displayName != null;
    }

    public ItemMeta getItemMeta() {
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        displayName = meta == null ? null : meta.getDisplayName();
    }

    @Override
    public String toString() {
        // Bukkit's toString has another form.
        return amount + " " + type + (displayName == null ? "" : " \"" + displayName + "\"");
    }
}
