/*
 * Identifies an injected value or a converter by a type token plus an annotation wrapper holding
 * nothing, an annotation type, or an annotation instance. The three factories differ only in what
 * they wrap.
 */
package org.galnetec.piston.inject;

import com.google.common.reflect.TypeToken;

import java.lang.annotation.Annotation;

/** Names a value by its type and, optionally, an annotation type or instance. */
public abstract class Key<T> {

    public static <T> Key<T> of(Class<T> type) {
        return new AutoValue_Key<>(TypeToken.of(type), new AnnotationWrapper(null));
    }

    public static <T> Key<T> of(Class<T> type, Class<? extends Annotation> annotationType) {
        return new AutoValue_Key<>(TypeToken.of(type), new AnnotationWrapper(annotationType));
    }

    public static <T> Key<T> of(Class<T> type, Annotation annotation) {
        return new AutoValue_Key<>(TypeToken.of(type), new AnnotationWrapper(annotation));
    }

    public abstract TypeToken<T> getTypeToken();

    abstract AnnotationWrapper getAnnotationWrapper();

    @Override
    public String toString() {
        // With no annotation the wrapper prints as empty and trim drops the leading space, so
        // Key.of(String.class) prints java.lang.String.
        return (getAnnotationWrapper() + " " + getTypeToken()).trim();
    }
}
