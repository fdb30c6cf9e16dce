package me.donut.craftingstation;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps one saved nine-slot crafting grid per workbench location in
 * Main.instance.craftingStations, so items left in a workbench stay with that block.
 */
public class CraftingStationListener implements Listener
{
	// players who have opened a workbench
    private HashMap<Player, Location> active = new HashMap<Player, Location>();

    /**
     * Records which workbench block the player used; the inventory handlers below use this
     * location as the key into craftingStations.
     */
    @EventHandler
    public void onRightClickBlock(PlayerInteractEvent e)
    {
        // if player has right clicked on a workbench, add them to the active players
    	if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) if (e.getClickedBlock().getType().equals(Material.WORKBENCH)) active.put(e.getPlayer(), e.getClickedBlock().getLocation());
	}

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e)
    {
        // if workbench broken, delete the data of the workbench
        Block block = e.getBlock();

        if (block.getType().equals(Material.WORKBENCH))
        {
        	if (!Main.instance.craftingStations.containsKey(block.getLocation())) return;
            // Every non-air stored stack is dropped at the block before the entry is removed, so
            // breaking a station does not lose its contents.
            for (ItemStack stack : Main.instance.craftingStations.get(block.getLocation())) if (stack != null && !stack.getType().equals(Material.AIR)) block.getWorld().dropItem(block.getLocation(), stack);

            Main.instance.craftingStations.remove(block.getLocation());
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e)
    {
        Inventory inv = e.getInventory();
        final Player p = (Player) e.getWhoClicked();

        // if player has opened workbench
        if (inv.getType().equals(InventoryType.WORKBENCH) && active.containsKey(p))
        {
            // The click event fires before the inventory changes, so the grid is read one tick
            // later (delay 1L) to capture the result of the click.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable()
            {
                @Override
                public void run()
                {
                    // save items in workbench
                	if (!active.containsKey(p)) return;
                	final ItemStack[] items = new ItemStack[9];
                    final CraftingInventory cinv = (CraftingInventory) inv;
                    // Contents index 0 is the result slot and indices 1 to 9 are the grid, shifted
                    // down by one; e.g. contents[5] goes to items[4].
                    for (int i = 1; i < cinv.getContents().length; i++) items[i - 1] = cinv.getContents()[i];
                    Main.instance.craftingStations.put(active.get(p), items);

                    // re-add items to inventory as workbench changes items
                    for (Player all : Bukkit.getOnlinePlayers())
                    {
                        if (active.containsKey(all))
                        {
                            // Copies the saved grid into the open workbench of every other
                            // player linked to the same workbench; setItem(i + 1) shifts back past the
                            // result slot.
                            if (!all.equals(p) && active.get(all).equals(active.get(p)) && all.getOpenInventory().getType().equals(InventoryType.WORKBENCH))
                            {
                                CraftingInventory crafinv = (CraftingInventory) all.getOpenInventory().getTopInventory();
                                for (int i = 0; i < Main.instance.craftingStations.get(active.get(p)).length; i++) crafinv.setItem(i + 1, Main.instance.craftingStations.get(active.get(p))[i]);
                            }
                        }
                    }
                }
            }, 1L);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e)
    {
        Inventory inv = e.getInventory();
        final Player p = (Player) e.getWhoClicked();

        // if player has opened workbench
        if (inv.getType().equals(InventoryType.WORKBENCH) && active.containsKey(p))
        {
            // Same one-tick delay as for clicks, since drag changes are applied only after the
            // event returns.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable()
            {
                @Override
                public void run()
                {
                    // save items in workbench
                	if (!active.containsKey(p)) return;
                	final ItemStack[] items = new ItemStack[9];
                    final CraftingInventory cinv = (CraftingInventory) inv;
                    for (int i = 1; i < cinv.getContents().length; i++) items[i - 1] = cinv.getContents()[i];
                    Main.instance.craftingStations.put(active.get(p), items);

                    // re-add items to inventory as workbench changes items
                    for (Player all : Bukkit.getOnlinePlayers())
                    {
                        if (active.containsKey(all))
                        {
                            if (!all.equals(p) && active.get(all).equals(active.get(p)) && all.getOpenInventory().getType().equals(InventoryType.WORKBENCH))
                            {
                                CraftingInventory crafinv = (CraftingInventory) all.getOpenInventory().getTopInventory();
                                for (int i = 0; i < Main.instance.craftingStations.get(active.get(p)).length; i++) crafinv.setItem(i + 1, Main.instance.craftingStations.get(active.get(p))[i]);
                            }
                        }
                    }
                }
            }, 1L);
        }
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e)
    {
        final Inventory inv = e.getInventory();
        final Player p = (Player) e.getPlayer();

        // if the is a workbench and the player has clicked on a block
        if (!inv.getType().equals(InventoryType.WORKBENCH) || !active.containsKey(p) || !Main.instance.craftingStations.containsKey(active.get(p)) || !(inv instanceof CraftingInventory)) return;
        
        // empty the workbench and re-add the items to the inventory (the stored items)
        final CraftingInventory cinv = (CraftingInventory) inv;
        // Clearing first removes whatever the fresh view held, then slots 1 to 9 get the stored
        // grid; slot 0, the result, is not set here.
        cinv.clear();
        for (int i = 0; i < Main.instance.craftingStations.get(active.get(p)).length; i++) cinv.setItem(i + 1, Main.instance.craftingStations.get(active.get(p))[i]);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e)
    {
        // if player has moved and has no open inventory, remove active player
        if (!e.getPlayer().getOpenInventory().getTopInventory().getType().equals(InventoryType.CRAFTING)) return;
        // A player stays in active until the workbench view closes, or until a move happens while
        // only the player's own crafting grid is open.
        if (active.containsKey(e.getPlayer())) active.remove(e.getPlayer());
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e)
    {
        Inventory inv = e.getInventory();
        Player p = (Player) e.getPlayer();

        // if the player has opened a workbench
        if (!inv.getType().equals(InventoryType.WORKBENCH) || !active.containsKey(p)) return;

        boolean empty = true;
        ItemStack[] items = new ItemStack[9];

        final CraftingInventory cinv = (CraftingInventory) inv;
        // add the stored items to an array
        for (int i = 1; i < cinv.getContents().length; i++)
        {
            items[i - 1] = cinv.getContents()[i];
            // Any non-air slot marks the grid as holding items, so an all-air grid deletes the
            // stored entry instead of saving it.
            if (items[i - 1] != null && !items[i - 1].getType().equals(Material.AIR)) empty = false;
        }

        // if workbench empty, remove data if exists
        if (empty) { if (Main.instance.craftingStations.containsKey(active.get(p))) Main.instance.craftingStations.remove(active.get(p)); }
        // otherwise save
        else Main.instance.craftingStations.put(active.get(p), items);

        // The grid is saved before it is cleared, so after closing its items are kept only in
        // craftingStations.
        cinv.clear();
        // Ends this player's link to the workbench; a new right click is needed before the stored
        // grid is loaded again.
        active.remove(p);
    }
}
