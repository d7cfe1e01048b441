/*
 * Keeps a clipboard together with a replaceable transform and builds a new clipboard from them on
 * request. Each block and biome moves to its transformed offset from the origin, rounded to whole
 * blocks. Each entity moves to its unrounded transformed offset from the centre of the origin
 * block. The held clipboard is not modified.
 */
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.util.Location;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds a clipboard and the transform to apply to it when it is pasted or saved. */
public final class ClipboardHolder {

    private final Clipboard clipboard;
    private AffineTransform transform = new AffineTransform();

    public ClipboardHolder(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    /** The clipboard with the transform applied about its origin. */
    public Clipboard transformed() {
        BlockVector3 origin = clipboard.getOrigin();
        Map<BlockVector3, BlockVector3> sources = new LinkedHashMap<>();
        for (BlockVector3 position : clipboard.getRegion()) {
            // Under rotateY(90) the offset (1, 0, 0) maps to (0, 0, -1). The map is keyed by
            // destination, so if two sources round to one block, the later source is the one
            // copied.
            sources.put(origin.add(transform.apply(position.subtract(origin))), position);
        }
        // The new box is the bounds of all destinations, and an empty source region makes
        // orElseThrow fail.
        Clipboard result = new Clipboard(CuboidRegion.between(
                sources.keySet().stream().reduce(BlockVector3::getMinimum).orElseThrow(),
                sources.keySet().stream().reduce(BlockVector3::getMaximum).orElseThrow()), origin);
        sources.forEach((to, from) -> {
            result.setBlock(to, clipboard.getBlock(from));
            if (clipboard.hasBiomes()) {
                result.setBiome(to, clipboard.getBiome(from));
            }
        });
        // entities turn about the centre of the origin block, as the blocks do
        Vector3 centre = origin.toVector3().add(new Vector3(0.5, 0.5, 0.5));
        for (Entity entity : clipboard.getEntities()) {
            Vector3 offset = entity.getLocation().position().subtract(centre);
            result.createEntity(new Location(result, centre.add(transform.apply(offset))), entity.getState());
        }
        return result;
    }
}
