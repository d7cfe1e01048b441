// Stand-in for Minecraft: not product code. The console that plays the game for one player.
package standin.minecraft;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.item.ItemType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;

/** Reads lines: {@code /...} is chat for WorldEdit, the rest are the game's own commands (see README). */
public final class Main {

    private final Consumer<String> output;
    private final StandinWorld world;
    private final StandinPlayer player;
    private final WorldEdit worldEdit;

    public Main(Path workingDirectory, Consumer<String> output) {
        this.output = output;
        StandinPlatform platform = new StandinPlatform(workingDirectory, output);
        this.world = platform.getWorld();
        this.player = new StandinPlayer("player", world, null, output);
        this.worldEdit = new WorldEdit(platform);
    }

    public static void main(String[] args) throws IOException {
        Main console = new Main(Path.of(args.length > 0 ? args[0] : "."), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && console.run(line.trim())) {
            System.out.flush();
        }
    }

    /** Runs one line; false at {@code quit}. */
    public boolean run(String line) {
        if (line.startsWith("/")) {
            worldEdit.handleCommand(player, line);
            return true;
        }
        String[] a = line.split(" +");
        try {
            switch (a[0]) {
                case "quit" -> {
                    return false;
                }
                case "tp" -> player.teleport(new Vector3(num(a[1]), num(a[2]), num(a[3])));
                case "look" -> player.look(Direction.valueOf(a[1].toUpperCase(Locale.ROOT)));
                case "hold" -> player.hold(a[1].equals("nothing") ? null : ItemType.REGISTRY.parse(a[1]));
                // Any y value is accepted here, while Minecraft's setblock refuses a position
                // outside the world's build height.
                case "setblock" -> world.setBlock(block(a, 1), BlockType.REGISTRY.parse(a[4]));
                case "fill" -> {
                    BlockType type = BlockType.REGISTRY.parse(a[7]);
                    // Every block of the box is set with no size limit, unlike Minecraft's fill
                    // command, which by default refuses a box of more than 32768 blocks.
                    CuboidRegion.between(block(a, 1), block(a, 4)).forEach(p -> world.setBlock(p, type));
                }
                case "block" -> output.accept(world.getBlock(block(a, 1)) + " " + world.getBiome(block(a, 1)));
                case "summon" -> world.createEntity(new Location(world, new Vector3(num(a[2]), num(a[3]), num(a[4]))),
                        new BaseEntity(a[1]));
                case "entities" -> world.entities.forEach(e -> output.accept(e.getState().typeId() + " "
                        + e.getLocation().position().x() + " " + e.getLocation().position().y() + " "
                        + e.getLocation().position().z()));
                case "left" -> worldEdit.handleBlockLeftClick(player, block(a, 1));
                case "right" -> worldEdit.handleBlockRightClick(player, block(a, 1));
                case "use" -> worldEdit.handleRightClick(player);
                case "" -> { }
                default -> output.accept("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            output.accept("Bad line: " + line + " (" + e.getMessage() + ")");
        }
        return true;
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private static BlockVector3 block(String[] a, int from) {
        return BlockVector3.at(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
