/*
 * Keeps a map from workbench block locations to their saved nine-slot grids, which the listener
 * reads and updates through the static instance. On enable it sets up that map, registers the
 * listener and loads data.txt into it. On disable it closes every inventory first, so the
 * listener's close handler can store any open grids, and then writes the map back to the file.
 */
package me.donut.craftingstation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public static Main instance;

    /**
     * Values hold the grid without the result slot, so index 0 is inventory slot 1.
     */
    public HashMap<Location, ItemStack[]> craftingStations;

	private File dataFile = null;

	@Override
    public void onEnable()
    {
    	// create plugin instance
    	Main.instance = this;

    	// create data
    	craftingStations = new HashMap<Location, ItemStack[]>();
    	
    	registerListener();
    	saveDefaultConfig();

    	
    	createDataFile();
		// The file is created first so that the reader has something to open.
		loadDataFile();
    }

	@Override
    public void onDisable()
    {
    	// close open worbenches
    	for (Player all : Bukkit.getOnlinePlayers()) all.closeInventory();
    	saveDataFile();
    }


    private void createDataFile()
    {
    	dataFile = new File(instance.getDataFolder(), "data.txt");
    	if (!dataFile.exists()) try
    	{
    		dataFile.createNewFile();
    	}
    	catch (Exception e)
    	{
    	}
    }
	
    public File getDataFile()
	{
		return dataFile;
	}
    
    private void registerListener()
    {
    	Bukkit.getPluginManager().registerEvents(new CraftingStationListener(), this);
    }
    
    
    private void loadDataFile()
    {
    	try
    	{
    		FileReader fr = new FileReader(dataFile);
    		BufferedReader br = new BufferedReader(fr);
    		
    		String line = "";

			// Reading stops at the end of the file or at the first empty line.
			while ((line = br.readLine()) != null && !line.equals(""))
			{
				// Line layout is world,x,y,z followed by nine slot fields, so
				// "world,10,64,-3,{STONE/0/1},..." puts the slots in split[4] to split[12].
				String split[] = line.split(",");
				
				ItemStack items[] = new ItemStack[9];
				
				for (int i = 0; i < 9; i++)
				{
					// Removing the braces turns "{STONE/0/1}" into "STONE/0/1", which splits into
					// material, data byte and amount.
					String current = split[i + 4].replace("{", "").replace("}", "");
					Material material = Material.valueOf(current.split("/")[0]);
					Byte data = Byte.valueOf(current.split("/")[1]);
					int amount = Integer.valueOf(current.split("/")[2]);
					items[i] = new ItemStack(material, amount, (short) 0, data);
				}
				craftingStations.put(new Location(Bukkit.getWorld(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]), Integer.valueOf(split[3])), items);
        		
			}
    		
    		br.close();
    		fr.close();
    	}
    	catch (Exception e)
    	{
    	}
    }
    
    public void saveDataFile()
    {
        try
        {
        	PrintWriter pw = new PrintWriter(dataFile);
        	pw.write("");
			pw.close();
			
			FileWriter fw = new FileWriter(dataFile);
			BufferedWriter bw = new BufferedWriter(fw);
			
			for (Location loc : craftingStations.keySet())
			{
				bw.write(loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ() + ",");
				
				for (ItemStack item : craftingStations.get(loc))
				{
					// Null slots are written as AIR/0/0, so each line keeps the nine fields that
					// loadDataFile reads.
					bw.write(item == null ? "{AIR/0/0}," : "{" + item.getType().toString() + "/" + item.getData().getData() + "/" + item.getAmount() + "},");
				}
				
				bw.write("\n");
			}
			
        	bw.close();
        	fw.close();
        }
        catch (Exception e)
        {
        }
    }
}
