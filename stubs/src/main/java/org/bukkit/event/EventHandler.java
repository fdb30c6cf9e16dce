// Stand-in for Bukkit's EventHandler: marks the methods the server calls with an event.
package org.bukkit.event;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler
{
}
