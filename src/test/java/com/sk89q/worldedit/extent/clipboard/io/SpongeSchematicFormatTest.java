package com.sk89q.worldedit.extent.clipboard.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sk89q.worldedit.entity.BaseEntity;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.block.BlockType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import standin.minecraft.StandinPlatform;

class SpongeSchematicFormatTest {

    @Test
    void roundTripKeepsBlocksBiomesEntitiesAndOrigin() throws IOException {
        new StandinPlatform(Path.of("."), line -> { });
        BlockVector3 min = BlockVector3.at(-3, 60, 5);
        Clipboard clipboard = new Clipboard(new CuboidRegion(min, min.add(2, 1, 2)), BlockVector3.at(0, 64, 0));
        clipboard.setBlock(min, new BlockType("minecraft:stone"));
        clipboard.setBlock(min.add(2, 1, 1), new BlockType("minecraft:glass"));
        clipboard.setBiome(min.add(1, 0, 2), new BiomeType("minecraft:desert"));
        clipboard.createEntity(new Location(clipboard, new Vector3(-2.5, 61, 6.25)), new BaseEntity("minecraft:pig"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ClipboardFormat.SPONGE.write(clipboard, out, 3953);

        Clipboard read = ClipboardFormat.SPONGE.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(clipboard.getRegion(), read.getRegion());
        assertEquals(clipboard.getOrigin(), read.getOrigin());
        for (BlockVector3 p : clipboard.getRegion()) {
            assertEquals(clipboard.getBlock(p), read.getBlock(p));
            assertEquals(clipboard.getBiome(p), read.getBiome(p));
        }
        assertEquals("minecraft:pig", read.getEntities().get(0).getState().typeId());
        assertEquals(new Vector3(-2.5, 61, 6.25), read.getEntities().get(0).getLocation().position());
    }
}
