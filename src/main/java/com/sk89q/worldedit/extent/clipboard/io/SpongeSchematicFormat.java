/*
 * Writes a clipboard as a gzip-compressed NBT compound under a root "Schematic" tag, and read
 * builds a new clipboard from one. Blocks, and biomes when any exist, each go through palette: a
 * map from id to index plus one varint per position of the bounding box. readPalette walks the box
 * in the same order to undo this. Offset stores the box's minimum corner, and the metadata stores
 * min minus origin, so read recovers the origin as min minus that metadata. Entity positions are
 * saved relative to min and shifted back on read.
 */
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

/** The Sponge schematic format, version 3: gzip-compressed NBT; the origin is kept as WorldEdit's offset metadata. */
final class SpongeSchematicFormat implements ClipboardFormat {

    @Override
    public List<String> getAliases() {
        return List.of("sponge", "schem", "sponge.3");
    }

    @Override
    public String getFileExtension() {
        return "schem";
    }

    @Override
    public void write(Clipboard clipboard, OutputStream out, int dataVersion) throws IOException {
        // Only the region's minimum and maximum are used, so a non-cuboid region is saved as its
        // bounding box. Positions outside the region are written as air, because getBlock falls
        // back to air.
        BlockVector3 min = clipboard.getRegion().getMinimumPoint();
        BlockVector3 max = clipboard.getRegion().getMaximumPoint();
        CuboidRegion box = new CuboidRegion(min, max);
        // For min (10, 64, 10) and origin (11, 64, 12), the offset is (-1, 0, -2). Read then gives
        // min minus offset = (11, 64, 12) again.
        BlockVector3 offset = min.subtract(clipboard.getOrigin());
        // With min (10, 64, 10) and max (12, 65, 10), the sizes are Width 3, Height 2 and Length
        // 1. A size above 32767 wraps negative in the short cast, and read undoes this with &
        // 0xFFFF.
        CompoundBinaryTag.Builder schematic = CompoundBinaryTag.builder()
                .putInt("Version", 3)
                .putInt("DataVersion", dataVersion)
                .putShort("Width", (short) (max.x() - min.x() + 1))
                .putShort("Height", (short) (max.y() - min.y() + 1))
                .putShort("Length", (short) (max.z() - min.z() + 1))
                .putIntArray("Offset", new int[] {min.x(), min.y(), min.z()})
                .put("Metadata", CompoundBinaryTag.builder().putInt("WEOffsetX", offset.x())
                        .putInt("WEOffsetY", offset.y()).putInt("WEOffsetZ", offset.z()).build())
                .put("Blocks", palette(box, p -> clipboard.getBlock(p).id()));
        // The Biomes tag is written only when the clipboard has copied biomes, and read checks for
        // the tag before reading it.
        if (clipboard.hasBiomes()) {
            schematic.put("Biomes", palette(box, p -> clipboard.getBiome(p).id()));
        }
        List<BinaryTag> entities = new ArrayList<>();
        for (Entity entity : clipboard.getEntities()) {
            // Entity positions are stored relative to the box's minimum corner, not to the origin.
            Vector3 pos = entity.getLocation().position().subtract(min.toVector3());
            entities.add(CompoundBinaryTag.builder().putString("Id", entity.getState().typeId())
                    .put("Pos", ListBinaryTag.from(List.of(DoubleBinaryTag.doubleBinaryTag(pos.x()),
                            DoubleBinaryTag.doubleBinaryTag(pos.y()), DoubleBinaryTag.doubleBinaryTag(pos.z()))))
                    .build());
        }
        schematic.put("Entities", ListBinaryTag.from(entities));
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("Schematic", schematic.build()).build(), out,
                BinaryTagIO.Compression.GZIP);
    }

    /** A palette of the ids and the varint indexes into it, x fastest, then z, then y. */
    private static CompoundBinaryTag palette(CuboidRegion box, Function<BlockVector3, String> idAt) {
        Map<String, Integer> palette = new LinkedHashMap<>();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (BlockVector3 position : box) {
            // An id seen for the first time gets the current map size as its index, so indexes
            // count up from 0 in the order ids appear. LinkedHashMap keeps the palette tag in that
            // order.
            int index = palette.computeIfAbsent(idAt.apply(position), id -> palette.size());
            // Each index is a varint with seven bits per byte, low bits first, and the high bit
            // set on every byte but the last. Index 300 is written as 0xAC (44 | 0x80) followed by
            // 2.
            for (; index > 0x7F; index >>>= 7) {
                data.write(index & 0x7F | 0x80);
            }
            data.write(index);
        }
        CompoundBinaryTag.Builder paletteTag = CompoundBinaryTag.builder();
        palette.forEach(paletteTag::putInt);
        return CompoundBinaryTag.builder().put("Palette", paletteTag.build())
                .putByteArray("Data", data.toByteArray()).build();
    }

    @Override
    public Clipboard read(InputStream in) throws IOException {
        CompoundBinaryTag schematic = BinaryTagIO.reader().read(in, BinaryTagIO.Compression.GZIP)
                .getCompound("Schematic");
        // Any other version stops the read before any sizes or data are used.
        if (schematic.getInt("Version") != 3) {
            throw new IOException("not a Sponge schematic of version 3");
        }
        // A missing Offset defaults to zeros, which puts the box's minimum corner at the world
        // origin.
        int[] offset = schematic.getIntArray("Offset", new int[3]);
        BlockVector3 min = BlockVector3.at(offset[0], offset[1], offset[2]);
        CompoundBinaryTag metadata = schematic.getCompound("Metadata");
        BlockVector3 origin = min.subtract(BlockVector3.at(metadata.getInt("WEOffsetX"),
                metadata.getInt("WEOffsetY"), metadata.getInt("WEOffsetZ")));
        // & 0xFFFF reads each size as unsigned, reversing the short cast in write.
        CuboidRegion box = new CuboidRegion(min, min.add((schematic.getShort("Width") & 0xFFFF) - 1,
                (schematic.getShort("Height") & 0xFFFF) - 1, (schematic.getShort("Length") & 0xFFFF) - 1));
        Clipboard clipboard = new Clipboard(box, origin);
        readPalette(schematic.getCompound("Blocks"), box,
                (p, id) -> clipboard.setBlock(p, BlockType.REGISTRY.parse(id)));
        if (schematic.get("Biomes") != null) {
            readPalette(schematic.getCompound("Biomes"), box,
                    (p, id) -> clipboard.setBiome(p, BiomeType.REGISTRY.parse(id)));
        }
        for (BinaryTag tag : schematic.getList("Entities")) {
            CompoundBinaryTag entity = (CompoundBinaryTag) tag;
            ListBinaryTag pos = entity.getList("Pos");
            // Adding min back restores the absolute coordinates that write took away.
            Vector3 position = new Vector3(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2)).add(min.toVector3());
            clipboard.createEntity(new Location(clipboard, position), new BaseEntity(entity.getString("Id")));
        }
        return clipboard;
    }

    /** Reads a palette and its varint indexes; block states lose their properties. */
    private static void readPalette(CompoundBinaryTag tag, CuboidRegion box, BiConsumer<BlockVector3, String> set) {
        CompoundBinaryTag paletteTag = tag.getCompound("Palette");
        // The array is sized by the palette count, so every stored index must be smaller than that
        // count.
        String[] ids = new String[paletteTag.size()];
        for (String id : paletteTag.keySet()) {
            // Anything from the first '[' onward is dropped, so "stairs[facing=north]" becomes
            // "stairs". Several states of one block therefore share the same id.
            ids[paletteTag.getInt(id)] = id.split("\\[")[0];
        }
        byte[] data = tag.getByteArray("Data");
        int i = 0;
        for (BlockVector3 position : box) {
            int index = 0;
            int shift = 0;
            // Bytes below zero as signed bytes have the high bit set and continue the varint; each
            // adds seven bits at the current shift. The final byte is shifted into place. For the
            // bytes 0xAC and 2, index becomes 44, then 44 | 2 << 7 = 300, because << binds tighter
            // than |.
            for (; data[i] < 0; shift += 7) {
                index |= (data[i++] & 0x7F) << shift;
            }
            set.accept(position, ids[index | data[i++] << shift]);
        }
    }
}
