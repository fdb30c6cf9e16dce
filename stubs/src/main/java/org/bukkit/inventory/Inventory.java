// Stand-in for Bukkit's Inventory, also its own open view: an empty slot holds null.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory
{
    private final InventoryType type;
    private final ItemStack[] contents;

    public Inventory(InventoryType type, int size)
    {
        this.type = type;
        contents = new ItemStack[size];
    }

    public InventoryType getType() { return type; }

    public Inventory getTopInventory() { return this; }

    public ItemStack[] getContents() { return contents.clone(); }

    public void setItem(int slot, ItemStack item) { contents[slot] = item; }

    public void clear() { Arrays.fill(contents, null); }
}
