// Stand-in for a Bukkit server, not the real one: plugin manager, scheduler, worlds and players.
// A new Server is a fresh server.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
    final List<Player> players = new ArrayList<Player>();
    final Map<String, World> worlds = new HashMap<String, World>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
    private long ticks;

    public Server()
    {
        Bukkit.server = this;
    }

    public World addWorld(String name)
    {
        worlds.put(name, new World(name));
        return worlds.get(name);
    }

    public Player addPlayer()
    {
        players.add(new Player());
        return players.get(players.size() - 1);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        listeners.add(listener);
    }

    /** Calls each registered @EventHandler method whose parameter is the event. */
    public void callEvent(Object event)
    {
        for (Listener listener : listeners) for (Method method : listener.getClass().getMethods())
        {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) try
            {
                method.invoke(listener, event);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
    {
        tasks.put(task, ticks + delay);
    }

    /** One server tick: runs the tasks that are due. */
    public void tick()
    {
        ticks++;
        for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) if (tasks.get(task) <= ticks)
        {
            tasks.remove(task);
            task.run();
        }
    }
}
