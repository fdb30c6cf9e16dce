// Stand-in for Bukkit's ItemStack: an unchanging type, amount and data byte.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack
{
    private final Material type;
    private final int amount;
    private final byte data;

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0, (byte) 0); }

    /**
     * The damage argument is ignored here, while Bukkit's keeps it as durability.
     */
    public ItemStack(Material type, int amount, short damage, Byte data)
    {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public MaterialData getData() { return new MaterialData(data); }

    @Override
    public String toString() { return type + "x" + amount; }
}
