/*
 * Immutable pairing of a TypeToken and an AnnotationWrapper, both required non-null, with equality
 * and hash built from the two together. Two keys match only when both their type and their wrapper
 * are equal.
 */
package org.galnetec.piston.inject;

import com.google.common.reflect.TypeToken;

import org.jspecify.annotations.Nullable;

final class AutoValue_Key<T> extends Key<T> {

  private final TypeToken<T> typeToken;

  private final AnnotationWrapper annotationWrapper;

  AutoValue_Key(
      TypeToken<T> typeToken,
      AnnotationWrapper annotationWrapper) {
    // Rejecting nulls here lets equals and hashCode dereference both fields without guards.
    if (typeToken == null) {
      throw new NullPointerException("Null typeToken");
    }
    this.typeToken = typeToken;
    if (annotationWrapper == null) {
      throw new NullPointerException("Null annotationWrapper");
    }
    this.annotationWrapper = annotationWrapper;
  }

  @Override
  public TypeToken<T> getTypeToken() {
    return typeToken;
  }

  @Override
  AnnotationWrapper getAnnotationWrapper() {
    return annotationWrapper;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters of any Key, so an instance of another Key subclass with equal
    // parts also counts as equal.
    if (o instanceof Key) {
      Key<?> that = (Key<?>) o;
      return this.typeToken.equals(that.getTypeToken())
          && this.annotationWrapper.equals(that.getAnnotationWrapper());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply by 1000003, then XOR in the next field's hash, letting int overflow wrap: h =
    // (1000003 ^ typeHash) * 1000003 ^ wrapperHash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.typeToken.hashCode();
    h$ *= 1000003;
    h$ ^= this.annotationWrapper.hashCode();
    return h$;
  }

}
