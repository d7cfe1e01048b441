// Stand-in for Minecraft: not product code. The host that fills the registries and holds the world.
package standin.minecraft;

import com.sk89q.worldedit.extension.platform.Platform;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.item.ItemType;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/** One world named "world", and a few dozen blocks, items and biomes. */
public final class StandinPlatform implements Platform {

    private static final List<String> BLOCKS = List.of("air", "stone", "dirt", "grass_block", "sand", "gravel",
            "glass", "cobblestone", "bedrock", "water", "oak_planks", "bricks", "obsidian", "sandstone", "clay",
            "snow_block", "gold_block", "iron_block", "diamond_block", "structure_void", "oak_log", "birch_log",
            "spruce_log", "oak_leaves", "birch_leaves", "spruce_leaves");
    private static final List<String> ITEMS = List.of("wooden_axe", "stick", "bone_meal", "flint_and_steel",
            "water_bucket", "diamond_sword", "oak_sapling");
    private static final List<String> BIOMES = List.of("plains", "desert", "forest", "birch_forest", "dark_forest",
            "taiga", "jungle", "swamp", "savanna", "badlands", "ocean", "river", "beach", "snowy_plains",
            "ice_spikes", "mushroom_fields", "meadow", "cherry_grove", "stony_peaks", "sunflower_plains");

    private final Path workingDirectory;
    private final StandinWorld world;

    public StandinPlatform(Path workingDirectory, Consumer<String> output) {
        this.workingDirectory = workingDirectory;
        this.world = new StandinWorld(output);
        // Each block id is also registered as an item, unlike Minecraft, where some blocks such as
        // water have no item form.
        for (String id : BLOCKS) {
            BlockType.REGISTRY.register("minecraft:" + id, new BlockType("minecraft:" + id));
            ItemType.REGISTRY.register("minecraft:" + id, new ItemType("minecraft:" + id));
        }
        for (String id : ITEMS) {
            ItemType.REGISTRY.register("minecraft:" + id, new ItemType("minecraft:" + id));
        }
        for (String id : BIOMES) {
            BiomeType.REGISTRY.register("minecraft:" + id, new BiomeType("minecraft:" + id));
        }
    }

    public StandinWorld getWorld() {
        return world;
    }

    @Override
    public Path getWorkingDirectory() {
        return workingDirectory;
    }

    @Override
    public int getDataVersion() {
        return 3953;
    }

    @Override
    public List<StandinWorld> getWorlds() {
        // Only the single in-memory world is listed, where a Minecraft server also has the nether
        // and the end.
        return List.of(world);
    }
}
