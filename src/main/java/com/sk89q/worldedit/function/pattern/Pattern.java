package com.sk89q.worldedit.function.pattern;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/** Gives the block to place at a position. */
@FunctionalInterface
public interface Pattern {

    BlockType applyBlock(BlockVector3 position);

    /**
     * Reads a pattern: a block, or a list of blocks {@code stone,dirt} chosen at random, each with an
     * optional weight {@code 30%stone,70%dirt}; an unknown block is an {@link IllegalArgumentException}.
     */
    static Pattern parse(String input) {
        Map<BlockType, Double> weights = new LinkedHashMap<>();
        for (String part : input.split(",")) {
            int percent = part.indexOf('%');
            double weight;
            try {
                // A part without "%" weighs 1. Weights are relative and need not add up to 100:
                // "stone,2%dirt" gives stone 1/3.
                weight = percent < 0 ? 1 : Double.parseDouble(part.substring(0, percent));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad weight in " + part);
            }
            // With no "%", percent is -1 and the whole part is the block. A repeated block adds
            // its weights together.
            weights.merge(BlockType.REGISTRY.parse(part.substring(percent + 1)), weight, Double::sum);
        }
        double total = weights.values().stream().mapToDouble(Double::doubleValue).sum();
        return position -> {
            // pick is in [0, total); weights are subtracted until it goes negative. With
            // 30%stone,70%dirt, a pick of 45 leaves 15 after stone and -55 after dirt, so dirt is
            // chosen.
            double pick = ThreadLocalRandom.current().nextDouble() * total;
            BlockType chosen = null;
            for (Map.Entry<BlockType, Double> entry : weights.entrySet()) {
                chosen = entry.getKey();
                pick -= entry.getValue();
                if (pick < 0) {
                    break;
                }
            }
            // If rounding leaves pick at or above 0, the last entry is used.
            return chosen;
        };
    }
}
