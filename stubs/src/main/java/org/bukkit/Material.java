// Stand-in for Bukkit's Material: the few types the plug-in, the example and the tests use.
package org.bukkit;

public enum Material
{
    AIR, WORKBENCH, STONE, STICK, DIAMOND
}
