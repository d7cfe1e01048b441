/*
 * Copies, cuts, pastes and transforms the session clipboard. copy and cut capture a region through
 * the private copy helper, which stores the player's block position as the clipboard origin. paste
 * and revolve write blocks back through place, which shifts every clipboard position by an offset.
 * rotate and flip only change the holder's transform, which paste picks up when it reads
 * transformed(). Commands that need a position fail for actors that are not players.
 */
package com.sk89q.worldedit.command;

import com.google.common.collect.Iterables;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.math.transform.AffineTransform;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockType;

import org.jspecify.annotations.Nullable;

/** The clipboard commands. */
public class ClipboardCommands {

    @CommandPermissions("worldedit.clipboard.copy")
    public void copy(Actor actor, LocalSession session, EditSession editSession, Region region,
            boolean copyEntities, boolean copyBiomes, Mask mask) throws WorldEditException {
        // Replaces any earlier clipboard. The count covers only blocks the mask matched, although
        // unmatched blocks are still copied, as air.
        session.setClipboard(new ClipboardHolder(copy(actor, editSession, region, copyEntities, copyBiomes, mask)));
        actor.printInfo(TextComponent.of(count(region, mask) + " block(s) copied."));
    }

    @CommandPermissions("worldedit.clipboard.cut")
    public void cut(Actor actor, LocalSession session, EditSession editSession, Region region, Pattern leavePattern,
            boolean copyEntities, boolean copyBiomes, Mask mask) throws WorldEditException {
        // The copy is taken before any block is overwritten, so the clipboard keeps the region's
        // original content.
        session.setClipboard(new ClipboardHolder(copy(actor, editSession, region, copyEntities, copyBiomes, mask)));
        int count = 0;
        for (BlockVector3 position : region) {
            // With a null mask, every block of the region is set from the leave pattern.
            if (mask == null || mask.test(position)) {
                editSession.setBlock(position, leavePattern.applyBlock(position));
                count++;
            }
        }
        if (copyEntities) {
            // Entities are removed only when they were also copied.
            editSession.getEntities(region).forEach(Entity::remove);
        }
        actor.printInfo(TextComponent.of(count + " block(s) cut."));
    }

    @CommandPermissions("worldedit.clipboard.paste")
    public void paste(Actor actor, World world, LocalSession session, EditSession editSession,
            boolean ignoreAirBlocks, boolean pasteStructureVoid, boolean atOrigin, boolean selectPasted,
            boolean onlySelect, boolean pasteEntities, boolean pasteBiomes, Mask sourceMask)
            throws WorldEditException {
        // Applies the holder's transform, as changed by rotate and flip since the copy.
        Clipboard clipboard = session.getClipboard().transformed();
        BlockVector3 to = atOrigin ? clipboard.getOrigin() : position(actor);
        // Example: copied with the player at 10,64,10 and pasted standing at 20,70,10, the offset
        // is 10,6,0, so every block moves +10 on x and +6 on y. With atOrigin the offset is zero
        // and blocks land where they were copied.
        BlockVector3 offset = to.subtract(clipboard.getOrigin());
        // The selection is the clipboard region's corners moved by the same offset, and it is set
        // before any block is written.
        if (selectPasted || onlySelect) {
            session.setPos1(clipboard.getRegion().getMinimumPoint().add(offset));
            session.setPos2(clipboard.getRegion().getMaximumPoint().add(offset));
        }
        if (onlySelect) {
            actor.printInfo(TextComponent.of("Selected the region the clipboard would be pasted to."));
            return;
        }
        place(clipboard, editSession, offset, ignoreAirBlocks, pasteStructureVoid, pasteEntities, pasteBiomes,
                sourceMask);
        actor.printInfo(TextComponent.of("The clipboard has been pasted at " + to
                + (selectPasted ? " and its region selected." : ".")));
    }

    @CommandPermissions("worldedit.clipboard.rotate")
    public void rotate(Actor actor, LocalSession session, double rotateY, double rotateX, double rotateZ)
            throws WorldEditException {
        ClipboardHolder holder = session.getClipboard();
        // a positive angle turns clockwise, the opposite of the right-hand rule
        holder.setTransform(holder.getTransform().rotateY(-rotateY).rotateX(-rotateX).rotateZ(-rotateZ));
        // Only the note depends on this check. A 45-degree turn is still applied, since 45 % 90 is
        // 45.
        boolean square = rotateY % 90 == 0 && rotateX % 90 == 0 && rotateZ % 90 == 0;
        actor.printInfo(TextComponent.of("The clipboard copy has been rotated." + (square ? ""
                : " Note: no interpolation is done, so angles that are not a multiple of 90 leave gaps.")));
    }

    @CommandPermissions("worldedit.clipboard.flip")
    public void flip(Actor actor, LocalSession session, BlockVector3 direction) throws WorldEditException {
        ClipboardHolder holder = session.getClipboard();
        // Each nonzero axis of the direction becomes a factor of -1. A direction of 0,0,-1 scales
        // by 1,1,-1 and mirrors the copy along z only.
        holder.setTransform(holder.getTransform().scale(new Vector3(direction.x() == 0 ? 1 : -1,
                direction.y() == 0 ? 1 : -1, direction.z() == 0 ? 1 : -1)));
        actor.printInfo(TextComponent.of("The clipboard copy has been flipped."));
    }

    @CommandPermissions("worldedit.clipboard.clear")
    public void clearClipboard(Actor actor, LocalSession session) {
        session.setClipboard(null);
        actor.printInfo(TextComponent.of("Clipboard cleared."));
    }

    @CommandPermissions("worldedit.revolve")
    public void revolve(Actor actor, LocalSession session, EditSession editSession, Region region, int pasteCount,
            Mask mask, boolean reverse, boolean copyEntities, boolean copyBiomes) throws WorldEditException {
        // With fewer than two, the loop below would place nothing, since it starts at the second
        // copy.
        if (pasteCount < 2) {
            actor.printError(TextComponent.of("The count must be at least 2."));
            return;
        }
        ClipboardHolder holder = new ClipboardHolder(copy(actor, editSession, region, copyEntities, copyBiomes, mask));
        // Copy 0 is the region itself; each further copy i turns by i/pasteCount of a full turn.
        // With pasteCount 4 the angles are -90, -180 and -270 degrees, or the positive values when
        // reversed.
        for (int i = 1; i < pasteCount; i++) {
            holder.setTransform(new AffineTransform().rotateY((reverse ? 360.0 : -360.0) * i / pasteCount));
            // Zero offset leaves each rotated copy where transformed() puts it, and skipping air
            // keeps one copy's air from erasing the region or the other copies.
            place(holder.transformed(), editSession, BlockVector3.ZERO, true, false, copyEntities, copyBiomes, null);
        }
        actor.printInfo(TextComponent.of("The selection has been revolved " + pasteCount + " times."));
    }

    /** The region's blocks (air where the mask does not match) with the actor's position as origin. */
    private static Clipboard copy(Actor actor, EditSession editSession, Region region, boolean copyEntities,
            boolean copyBiomes, @Nullable Mask mask) throws WorldEditException {
        // The player's block position becomes the origin from which paste measures its offset.
        Clipboard clipboard = new Clipboard(region, position(actor));
        for (BlockVector3 position : region) {
            // Masked-out blocks are stored as air rather than skipped, so the clipboard still
            // covers the whole region.
            clipboard.setBlock(position, mask == null || mask.test(position)
                    ? editSession.getBlock(position) : BlockType.AIR);
            if (copyBiomes) {
                clipboard.setBiome(position, editSession.getBiome(position));
            }
        }
        if (copyEntities) {
            for (Entity entity : editSession.getEntities(region)) {
                clipboard.createEntity(entity.getLocation(), entity.getState());
            }
        }
        return clipboard;
    }

    private static int count(Region region, @Nullable Mask mask) {
        return Iterables.size(mask == null ? region : Iterables.filter(region, mask::test));
    }

    private static BlockVector3 position(Actor actor) throws WorldEditException {
        if (actor instanceof Player player) {
            return player.getBlockLocation();
        }
        throw new WorldEditException("Only a player can do this: it needs the position where you stand.");
    }

    /** Puts the clipboard's blocks moved by the offset into the world, with the paste options. */
    private static void place(Clipboard clipboard, EditSession editSession, BlockVector3 offset, boolean skipAir,
            boolean pasteStructureVoid, boolean entities, boolean biomes, @Nullable Mask mask) {
        for (BlockVector3 position : clipboard.getRegion()) {
            BlockType block = clipboard.getBlock(position);
            // A block is written only if it passes the mask, is not air while air is skipped, and
            // is not structure void unless structure void is wanted.
            if ((mask == null || mask.test(position)) && !(skipAir && block.isAir())
                    && (pasteStructureVoid || !block.equals(BlockType.STRUCTURE_VOID))) {
                editSession.setBlock(position.add(offset), block);
                // Biomes are written only for blocks that were placed, and only when the clipboard
                // holds biomes.
                if (biomes && clipboard.hasBiomes()) {
                    editSession.setBiome(position.add(offset), clipboard.getBiome(position));
                }
            }
        }
        if (entities) {
            for (Entity entity : clipboard.getEntities()) {
                // Entities keep their place relative to the blocks: the offset is added to each
                // location, in the edit session's world.
                editSession.createEntity(new Location(editSession.getWorld(),
                        entity.getLocation().position().add(offset.toVector3())), entity.getState());
            }
        }
    }
}
