package com.sk89q.worldedit.blocks;

import com.sk89q.worldedit.world.item.ItemType;

/** An item to use, as the item converter gives it. */
public record BaseItem(ItemType type) {
}
