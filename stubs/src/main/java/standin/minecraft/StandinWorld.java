// Stand-in for Minecraft: not product code. An in-memory world for the console and the tests.
package standin.minecraft;

import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.generation.TreeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/** Blocks default to air and biomes to plains; entities are a list. */
public final class StandinWorld implements World {

    private final Map<BlockVector3, BlockType> blocks = new HashMap<>();
    private final Map<BlockVector3, BiomeType> biomes = new HashMap<>();
    final List<StandinEntity> entities = new ArrayList<>();
    private final Consumer<String> output;

    public StandinWorld(Consumer<String> output) {
        this.output = output;
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public BlockType getBlock(BlockVector3 position) {
        return blocks.getOrDefault(position, BlockType.AIR);
    }

    @Override
    public boolean setBlock(BlockVector3 position, BlockType block) {
        BlockType old = block.isAir() ? blocks.remove(position) : blocks.put(position, block);
        return !block.equals(old == null ? BlockType.AIR : old);
    }

    @Override
    public BiomeType getBiome(BlockVector3 position) {
        return biomes.getOrDefault(position, BiomeType.PLAINS);
    }

    @Override
    public boolean setBiome(BlockVector3 position, BiomeType biome) {
        BiomeType old = biomes.put(position, biome);
        return !biome.equals(old == null ? BiomeType.PLAINS : old);
    }

    @Override
    public List<StandinEntity> getEntities(Region region) {
        return entities.stream().filter(e -> region.contains(e.getLocation().position().toBlockPoint())).toList();
    }

    @Override
    public Entity createEntity(Location location, BaseEntity entity) {
        StandinEntity created = new StandinEntity(entity, new Location(this, location.position()));
        entities.add(created);
        return created;
    }

    /** Puts a trunk of four logs of the type's wood at the position and leaves on top. */
    @Override
    public boolean generateTree(TreeType type, BlockVector3 position) {
        // Unlike Minecraft, where a tree can fail to grow for lack of room or a suitable block
        // below, this always succeeds and overwrites whatever is in the five positions.
        String wood = "minecraft:" + type.name().toLowerCase(Locale.ROOT);
        for (int i = 0; i < 4; i++) {
            setBlock(position.add(0, i, 0), new BlockType(wood + "_log"));
        }
        setBlock(position.add(0, 4, 0), new BlockType(wood + "_leaves"));
        return true;
    }

    /** Reports what was used where. */
    @Override
    public boolean useItem(BlockVector3 position, BaseItem item, Direction face) {
        // No block changes and the result is always true, whereas in Minecraft items such as bone
        // meal, flint and steel or a water bucket act on the world.
        output.accept("Used " + item.type() + " on " + position + " facing " + face.name().toLowerCase(Locale.ROOT));
        return true;
    }

    /** An entity of the stand-in world. */
    final class StandinEntity implements Entity {
        private final BaseEntity state;
        private final Location location;

        StandinEntity(BaseEntity state, Location location) {
            this.state = state;
            this.location = location;
        }

        @Override
        public BaseEntity getState() {
            return state;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean remove() {
            return entities.remove(this);
        }
    }
}
