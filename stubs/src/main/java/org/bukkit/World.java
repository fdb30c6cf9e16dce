// Stand-in for Bukkit's World: dropped items are kept in drops for the host to see.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World
{
    private final String name;
    public final List<ItemStack> drops = new ArrayList<ItemStack>();

    World(String name) { this.name = name; }

    public String getName() { return name; }

    public void dropItem(Location location, ItemStack item) { drops.add(item); }
}
