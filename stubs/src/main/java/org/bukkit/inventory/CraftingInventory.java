// Stand-in for Bukkit's CraftingInventory, a workbench: slot 0 the result, 1 to 9 the grid.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory
{
    public CraftingInventory() { super(InventoryType.WORKBENCH, 10); }
}
