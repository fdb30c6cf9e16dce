// Stand-in for Bukkit's InventoryDragEvent: fired before the slots change.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryEvent
{
    public InventoryDragEvent(Player player, Inventory inventory) { super(player, inventory); }
}
