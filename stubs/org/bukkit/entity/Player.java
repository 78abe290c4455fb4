package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for Bukkit's Player: what it is sent is printed with its name. */
public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
