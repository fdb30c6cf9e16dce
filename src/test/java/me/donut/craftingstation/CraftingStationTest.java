package me.donut.craftingstation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test: a fresh stand-in server loads the plug-in through plugin.yml and plays a job. */
public class CraftingStationTest
{
    /**
     * Gives each test its own empty root, so no data.txt carries over between tests.
     */
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /**
     * Creating a Server points Bukkit at it; JUnit builds a new test object per test, so each test
     * gets a new server.
     */
    private final Server server = new Server();
    private final World world = server.addWorld("world");
    private final Block a = new Block(world, 1, 64, 1, Material.WORKBENCH), b = new Block(world, 5, 64, 5, Material.WORKBENCH);
    private final Player alice = server.addPlayer(), bob = server.addPlayer();
    private final ItemStack stone = new ItemStack(Material.STONE, 1);
    /**
     * Bench A saved with stone in its first grid slot: world, coordinates, then nine cells read as
     * type/data/amount, empty slots written as AIR/0/0, and a trailing comma.
     */
    private final String lineA = "world,1,64,1,{STONE/0/1},{AIR/0/0},{AIR/0/0},{AIR/0/0},{AIR/0/0},{AIR/0/0},{AIR/0/0},{AIR/0/0},{AIR/0/0},";
    private JavaPlugin plugin;

    private void enable() throws Exception
    {
        // Loads from target/classes, so the classes must be built first; a second call gives a new
        // instance that reads data.txt again.
        plugin = JavaPlugin.load(new File("target/classes"), root.getRoot());
        plugin.onEnable();
    }

    private File file(String name)
    {
        // Matches the data folder plugins/<name> set by JavaPlugin.load; file("") is that folder
        // itself.
        return new File(root.getRoot(), "plugins/CraftingStation/" + name);
    }

    /** A nine-slot grid with stone in the given slots, the others empty. */
    private ItemStack[] stoneAt(int... slots)
    {
        ItemStack[] grid = new ItemStack[9];
        for (int slot : slots) grid[slot] = stone;
        return grid;
    }

    private CraftingInventory open(Player player, Block block)
    {
        player.interact(Action.RIGHT_CLICK_BLOCK, block);
        player.openInventory(new CraftingInventory());
        return (CraftingInventory) player.getOpenInventory().getTopInventory();
    }

    private void assertGrid(ItemStack[] expected, Object grid)
    {
        // A view's grid is slots 1 to 9, since slot 0 is the result; a block is looked up in the
        // map, and a missing entry prints as plain null, which matches no expected grid.
        if (grid instanceof CraftingInventory) grid = Arrays.copyOfRange(((CraftingInventory) grid).getContents(), 1, 10);
        else if (grid instanceof Block) grid = Main.instance.craftingStations.get(((Block) grid).getLocation());
        // A stored air stack prints as AIRx0; swapping it for null lets it match an empty slot.
        assertEquals(Arrays.toString(expected), Arrays.toString((ItemStack[]) grid).replace("AIRx0", "null"));
    }

    @Test
    public void enableSetsUpTheDataFolder() throws Exception
    {
        enable();
        assertSame(Main.instance, plugin);
        assertTrue(file("config.yml").exists());
        assertEquals(0, Files.readAllBytes(file("data.txt").toPath()).length);
        assertTrue(Main.instance.craftingStations.isEmpty());
    }

    @Test
    public void loadingStopsAtTheFirstLineThatDoesNotParse() throws Exception
    {
        file("").mkdirs();
        // The second line turns into coordinates 1,64,2 with the unknown material NOPE, so the
        // well-formed bench at 5,64,5 after it is never read and only A loads.
        Files.write(file("data.txt").toPath(), (lineA + "\n" + lineA.replace("1,{STONE", "2,{NOPE") + "\n" + lineA.replace("1,64,1", "5,64,5")).getBytes());
        enable();
        assertEquals(1, Main.instance.craftingStations.size());
        assertGrid(stoneAt(0), a);
    }

    @Test
    public void onlyARightClickOnAWorkbenchLinks() throws Exception
    {
        enable();
        Main.instance.craftingStations.put(a.getLocation(), stoneAt(0));
        // A left-click does not link, so the view opened next stays empty.
        alice.interact(Action.LEFT_CLICK_BLOCK, a);
        alice.openInventory(new CraftingInventory());
        assertGrid(stoneAt(), alice.getOpenInventory().getTopInventory());
        // A stone block at A's coordinates has a Location equal to A's, yet it does not link
        // because it is not a workbench.
        assertGrid(stoneAt(), open(bob, new Block(world, 1, 64, 1, Material.STONE)));
        bob.closeInventory();
        assertGrid(stoneAt(0), open(bob, a));
    }

    @Test
    public void openClearsTheViewAndRestoresTheGrid() throws Exception
    {
        enable();
        Main.instance.craftingStations.put(a.getLocation(), stoneAt(1));
        alice.interact(Action.RIGHT_CLICK_BLOCK, a);
        CraftingInventory view = new CraftingInventory();
        // Pre-filling the result slot shows that opening clears the view before it writes the
        // grid.
        view.setItem(0, stone);
        alice.openInventory(view);
        assertNull(view.getContents()[0]);
        assertGrid(stoneAt(1), view);
    }

    @Test
    public void editsAreSavedAfterATickAndCopiedToTheSameBenchOnly() throws Exception
    {
        enable();
        open(alice, a);
        CraftingInventory bobs = open(bob, a), carols = open(server.addPlayer(), b);
        server.addPlayer().interact(Action.RIGHT_CLICK_BLOCK, a);
        // View slot 1 is grid index 0; the map stays empty until the tick runs.
        alice.click(1, stone);
        assertNull(Main.instance.craftingStations.get(a.getLocation()));
        server.tick();
        assertGrid(stoneAt(0), a);
        // View slots 2 and 9 are grid indexes 1 and 8; after the tick bob's view on the same bench
        // gets the copy, but carol's view on B does not.
        alice.drag(stone, 2, 9);
        server.tick();
        assertGrid(stoneAt(0, 1, 8), bobs);
        assertGrid(stoneAt(), carols);
    }

    @Test
    public void closeSavesOrDeletesClearsTheViewAndEndsTheLink() throws Exception
    {
        enable();
        CraftingInventory view = open(alice, a);
        alice.click(3, stone);
        alice.drag(stone, 3);
        alice.closeInventory();
        // This tick runs the tasks that the click and drag queued, after the link has ended; the
        // grid keeps stone only at index 2 and the closed view is left empty.
        server.tick();
        assertGrid(stoneAt(2), a);
        assertGrid(stoneAt(), view);
        alice.openInventory(view);
        assertGrid(stoneAt(), view);
        alice.closeInventory();
        open(alice, a);
        // An air stack of zero in the only filled slot empties the grid, so closing removes A's
        // entry; opening and closing B adds nothing, which leaves the map empty.
        alice.click(3, new ItemStack(Material.AIR, 0));
        alice.closeInventory();
        open(alice, b);
        alice.closeInventory();
        assertTrue(Main.instance.craftingStations.isEmpty());
    }

    @Test
    public void breakingABenchDropsItsNonAirStacks() throws Exception
    {
        enable();
        Main.instance.craftingStations.put(a.getLocation(), stoneAt(1));
        // B has no saved grid, so breaking it drops nothing.
        alice.breakBlock(b);
        assertTrue(world.drops.isEmpty());
        alice.breakBlock(a);
        // Only the one stone in stoneAt(1) drops, not the eight empty slots, and A's entry goes
        // away.
        assertEquals(Arrays.asList(stone), world.drops);
        assertTrue(Main.instance.craftingStations.isEmpty());
    }

    @Test
    public void movingWithNoInventoryOpenEndsTheLink() throws Exception
    {
        enable();
        Main.instance.craftingStations.put(a.getLocation(), stoneAt(0));
        alice.interact(Action.RIGHT_CLICK_BLOCK, a);
        // Moving with no view open ends the link, so the next open shows an empty grid.
        alice.move();
        alice.openInventory(new CraftingInventory());
        assertGrid(stoneAt(), alice.getOpenInventory().getTopInventory());
        alice.closeInventory();
        open(alice, a);
        // Moving while A's view is open keeps the link, so the click reaches A and adds index 1 to
        // the restored stone at 0.
        alice.move();
        alice.click(2, stone);
        server.tick();
        assertGrid(stoneAt(0, 1), a);
    }

    @Test
    public void disableSavesOpenGridsToDataTxtAndEnableReadsThemBack() throws Exception
    {
        enable();
        open(alice, a);
        alice.click(1, stone);
        // onDisable writes the open grid even though no tick ran after the click.
        plugin.onDisable();
        assertEquals(lineA + "\n", new String(Files.readAllBytes(file("data.txt").toPath())));
        enable();
        assertGrid(stoneAt(0), a);
    }
}
