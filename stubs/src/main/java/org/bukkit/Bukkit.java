// Stand-in for Bukkit's static entry point: hands on to the current stand-in Server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit
{
    static Server server;

    public static Server getPluginManager() { return server; }

    public static Server getScheduler() { return server; }

    public static List<Player> getOnlinePlayers() { return server.players; }

    public static World getWorld(String name) { return server.worlds.get(name); }
}
