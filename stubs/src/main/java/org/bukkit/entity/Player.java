// Stand-in for Bukkit's Player, with what the host drives: each action fires its event as the
// server does, before the change it announces.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player
{
    private Inventory view, own = new Inventory(InventoryType.CRAFTING, 5);

    /** The open view, or the player's own grid while none is open. */
    public Inventory getOpenInventory() { return view == null ? own : view; }

    public void openInventory(Inventory inventory)
    {
        view = inventory;
        fire(new InventoryOpenEvent(this, inventory));
    }

    public void closeInventory()
    {
        if (view == null) return;
        fire(new InventoryCloseEvent(this, view));
        view = null;
    }

    public void interact(Action action, Block block)
    {
        fire(new PlayerInteractEvent(this, action, block));
    }

    public void click(int slot, ItemStack item)
    {
        fire(new InventoryClickEvent(this, view));
        // Bukkit skips the change when a handler cancels the click; this stub always applies it.
        view.setItem(slot, item);
    }

    public void drag(ItemStack item, int... slots)
    {
        fire(new InventoryDragEvent(this, view));
        for (int slot : slots) view.setItem(slot, item);
    }

    public void move()
    {
        fire(new PlayerMoveEvent(this));
    }

    private void fire(Object event)
    {
        Bukkit.getPluginManager().callEvent(event);
    }

    public void breakBlock(Block block)
    {
        fire(new BlockBreakEvent(block));
        // Bukkit keeps the block when the break is cancelled; this stub's event has no cancel
        // flag.
        block.setType(Material.AIR);
    }
}
