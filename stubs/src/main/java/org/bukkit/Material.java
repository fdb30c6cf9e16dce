// Stand-in for Bukkit's Material: the types used here.
package org.bukkit;

public enum Material
{
    AIR, WORKBENCH, STONE, STICK, DIAMOND
}
