// The start (see README): plays the server's part with the stand-in in stubs/, loading the built
// plug-in with its data folder under the folder given as argument.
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

public class Start
{
    /**
     * args[0] is required and names the root folder; JavaPlugin.load puts the plug-in's data
     * folder at plugins/<name> under it, with the name taken from the jar's plugin.yml.
     */
    public static void main(String[] args) throws Exception
    {
        Server server = new Server();
        World world = server.addWorld("world");
        Block a = new Block(world, 1, 64, 1, Material.WORKBENCH), b = new Block(world, 5, 64, 5, Material.WORKBENCH);
        Player alice = server.addPlayer(), bob = server.addPlayer();
        // The path is relative to the working directory, so the plug-in jar must be built before
        // this runs.
        JavaPlugin plugin = JavaPlugin.load(new File("target/craftingstation-1.0.jar"), new File(args[0]));
        plugin.onEnable();

        open(alice, a);
        show("alice opens bench A", alice);
        alice.click(1, new ItemStack(Material.STONE, 1));
        alice.drag(new ItemStack(Material.STICK, 2), 2, 5);
        // Per the tests, grid edits reach the stored grid and other open views only when a tick
        // runs the queued task, so without this tick bob would see none of alice's items.
        server.tick();
        open(bob, a);
        show("bob opens bench A", bob);
        alice.closeInventory();
        open(alice, a);
        show("alice closes and reopens bench A", alice);

        bob.closeInventory();
        // Bob moves with no view open, which ends his link to bench A before he opens bench B.
        bob.move();
        open(bob, b);
        bob.click(5, new ItemStack(Material.DIAMOND, 3));
        bob.closeInventory();
        // The break event fires before the block turns to air, so the plug-in can still find B's
        // saved grid and drop the three diamonds.
        bob.breakBlock(b);
        System.out.println("bob breaks bench B, dropped: " + world.drops);

        plugin.onDisable();
        // data.txt is written by onDisable; readAllBytes throws if it is missing.
        System.out.println("disabled, data.txt:\n" + new String(Files.readAllBytes(new File(plugin.getDataFolder(), "data.txt").toPath())));
    }

    static void open(Player player, Block bench)
    {
        // The right-click comes first: it links the player to the bench, and the open event that
        // follows fills the view from that bench's grid.
        player.interact(Action.RIGHT_CLICK_BLOCK, bench);
        player.openInventory(new CraftingInventory());
    }

    static void show(String what, Player player)
    {
        // Prints all ten slots of the view; slot 0 is the result and slots 1 to 9 are the grid.
        System.out.println(what + ": " + Arrays.toString(player.getOpenInventory().getTopInventory().getContents()));
    }
}
