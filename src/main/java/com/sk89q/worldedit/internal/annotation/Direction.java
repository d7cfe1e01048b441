package com.sk89q.worldedit.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a direction typed as a name, or {@code me} for the player's look direction. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface Direction {

    // Whether the four diagonal directions are accepted too; off unless asked for.
    boolean includeDiagonals() default false;
}
