package org.galnetec.piston.inject;

import java.util.Objects;

import org.jspecify.annotations.Nullable;

/** The annotation part of a {@link Key}: nothing, an annotation type, or an annotation instance. */
final class AnnotationWrapper {

    private final @Nullable Object annotation;

    AnnotationWrapper(@Nullable Object annotation) {
        this.annotation = annotation;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Compared with equals, so an annotation type and an instance of it are different keys;
        // two empty wrappers are equal.
        return o instanceof AnnotationWrapper other && Objects.equals(annotation, other.annotation);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(annotation);
    }

    @Override
    public String toString() {
        // An empty string when there is no annotation.
        return annotation instanceof Class<?> type ? "@" + type.getName() : Objects.toString(annotation, "");
    }
}
