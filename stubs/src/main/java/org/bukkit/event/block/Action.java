// Stand-in for Bukkit's Action: how a block was clicked.
package org.bukkit.event.block;

public enum Action
{
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
