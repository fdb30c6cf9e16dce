// Stand-in for Bukkit's JavaPlugin, with the host's loading of a plug-in through its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Properties;

public abstract class JavaPlugin
{
    private File dataFolder;

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public File getDataFolder() { return dataFolder; }

    /** Fails, as the real one does, when the plug-in ships no config.yml. */
    public void saveDefaultConfig()
    {
        File config = new File(dataFolder, "config.yml");
        if (!config.exists()) try
        {
            dataFolder.mkdirs();
            Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("config.yml cannot be saved", e);
        }
    }

    /** Host side: creates the class that plugin.yml names, with its data folder plugins/<name>/ under root. */
    public static JavaPlugin load(File jar, File root) throws Exception
    {
        ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() });
        Properties yml = new Properties();
        yml.load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getProperty("main")).newInstance();
        plugin.dataFolder = new File(root, "plugins/" + yml.getProperty("name"));
        return plugin;
    }
}
