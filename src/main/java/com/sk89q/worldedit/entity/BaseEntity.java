package com.sk89q.worldedit.entity;

/** What an entity is, apart from where it is: enough to make a copy of it. */
public record BaseEntity(String typeId) {
}
