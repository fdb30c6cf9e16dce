// Stand-in for Bukkit's InventoryClickEvent: fired before the slots change.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent
{
    public InventoryClickEvent(Player player, Inventory inventory) { super(player, inventory); }
}
