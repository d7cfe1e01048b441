package com.sk89q.worldedit.command.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The permissions of a command; any one of them lets the actor use it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandPermissions {

    /**
     * An empty array lets no actor in.
     */
    String[] value();
}
