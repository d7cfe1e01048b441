package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.regions.factory.RegionFactory;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.world.generation.TreeType;
import com.sk89q.worldedit.world.item.ItemType;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BiConsumer;

import org.jspecify.annotations.Nullable;

/**
 * A brush bound to an item: using the item builds the brush at the block the player looks at. Without a
 * density it acts at every block of the shape, else it paints: the density is the chance for each column.
 */
public record BrushTool(RegionFactory shape, double radius, @Nullable Double density,
        BiConsumer<EditSession, BlockVector3> action) {

    /**
     * Compared with the block's id string.
     */
    private static final Set<String> SOIL = Set.of("minecraft:grass_block", "minecraft:dirt");

    /** Grows a tree on top of a grass or dirt block. */
    public static BiConsumer<EditSession, BlockVector3> forest(TreeType type) {
        return (editSession, position) -> {
            // The block at the position must be soil. The tree starts one block above it.
            if (SOIL.contains(editSession.getBlock(position).id())) {
                editSession.getWorld().generateTree(type, position.add(0, 1, 0));
            }
        };
    }

    /** Warns that items act as the player would, and uses the item on the block toward the direction. */
    public static BiConsumer<EditSession, BlockVector3> item(Player player, BaseItem item, Direction direction) {
        // Printed once, when the brush is made, not on each use.
        player.print(TextComponent.of("Warning: the item acts as if the player used it, with all its effects."));
        return (editSession, position) -> editSession.getWorld().useItem(position, item, direction);
    }

    public static BiConsumer<EditSession, BlockVector3> set(Pattern pattern) {
        return (editSession, position) -> editSession.setBlock(position, pattern.applyBlock(position));
    }

    /** Binds this brush to the item the player holds. */
    public void bind(Player player, LocalSession session) throws WorldEditException {
        ItemType item = player.getItemInHand();
        // Null means an empty hand.
        if (item == null) {
            throw new WorldEditException("Hold the item to bind the brush to.");
        }
        session.setTool(item, this);
        // The density is shown with a percent sign because it is a chance out of 100.
        player.printInfo(TextComponent.of("Bound " + item + " to the " + (density == null ? "apply" : "paint")
                + " brush: " + shape.name().toLowerCase(Locale.ROOT) + ", radius " + radius
                + (density == null ? "" : ", density " + density + "%") + "."));
    }

    public void act(Player player) throws WorldEditException {
        // Only blocks up to 300 away are found. Past that the use fails.
        BlockVector3 target = player.getBlockTrace(300);
        if (target == null) {
            throw new WorldEditException("No block in sight.");
        }
        // Each use of the brush gets an edit session of its own.
        EditSession editSession = new EditSession(player.getWorld());
        Region region = shape.createCenteredAt(target, radius);
        if (density == null) {
            region.forEach(position -> action.accept(editSession, position));
            return;
        }
        BlockVector3 min = region.getMinimumPoint();
        BlockVector3 max = region.getMaximumPoint();
        for (int x = min.x(); x <= max.x(); x++) {
            for (int z = min.z(); z <= max.z(); z++) {
                // The roll lies in [0, 100). With density 20 the column is skipped on a roll of 20
                // or more, so about one column in five is painted. A density of 100 or more paints
                // every column, and 0 or less paints none.
                if (ThreadLocalRandom.current().nextDouble() * 100 >= density) {
                    continue;
                }
                // The walk goes down from the top of the bounding box. contains() is needed
                // because a sphere or cylinder is smaller than its box. The action runs on the
                // highest solid block with air above it, then stops, so each column gets at most
                // one block. The air above may lie outside the region.
                for (BlockVector3 p = BlockVector3.at(x, max.y(), z); p.y() >= min.y(); p = p.add(0, -1, 0)) {
                    if (region.contains(p) && !editSession.getBlock(p).isAir()
                            && editSession.getBlock(p.add(0, 1, 0)).isAir()) {
                        action.accept(editSession, p);
                        break;
                    }
                }
            }
        }
    }
}
