/*
 * Immutable value for a one-character flag that takes an argument: its description, flag char,
 * translatable argument name, the set of Keys it accepts and its default strings. Instances come
 * only from the nested Builder, whose build() refuses to construct one until all five properties
 * are set. Once an object exists, none of its fields is null. equals, hashCode and toString all
 * walk the same five properties in the same order.
 */
package org.galnetec.piston.part;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.util.Collection;

import org.galnetec.piston.inject.Key;
import org.jspecify.annotations.Nullable;

final class AutoValue_ArgAcceptingCommandFlag extends ArgAcceptingCommandFlag {

  private final Component description;

  private final char name;

  private final TranslatableComponent argumentName;

  private final ImmutableSet<Key<?>> types;

  private final ImmutableList<String> defaults;

  /**
   * Private, so Builder.build() is the only caller, and it has already checked that no reference
   * argument is null.
   */
  private AutoValue_ArgAcceptingCommandFlag(
      Component description,
      char name,
      TranslatableComponent argumentName,
      ImmutableSet<Key<?>> types,
      ImmutableList<String> defaults) {
    this.description = description;
    this.name = name;
    this.argumentName = argumentName;
    this.types = types;
    this.defaults = defaults;
  }

  @Override
  public Component getDescription() {
    return description;
  }

  @Override
  public char getName() {
    return name;
  }

  @Override
  public TranslatableComponent getArgumentName() {
    return argumentName;
  }

  @Override
  public ImmutableSet<Key<?>> getTypes() {
    return types;
  }

  @Override
  public ImmutableList<String> getDefaults() {
    return defaults;
  }

  @Override
  public String toString() {
    return "ArgAcceptingCommandFlag{"
        + "description=" + description + ", "
        + "name=" + name + ", "
        + "argumentName=" + argumentName + ", "
        + "types=" + types + ", "
        + "defaults=" + defaults
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ArgAcceptingCommandFlag through its getters. The char name uses ==; the rest use
    // equals, so types compare as sets ignoring order while defaults compare as ordered lists.
    if (o instanceof ArgAcceptingCommandFlag) {
      ArgAcceptingCommandFlag that = (ArgAcceptingCommandFlag) o;
      return this.description.equals(that.getDescription())
          && this.name == that.getName()
          && this.argumentName.equals(that.getArgumentName())
          && this.types.equals(that.getTypes())
          && this.defaults.equals(that.getDefaults());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.description.hashCode();
    h$ *= 1000003;
    // The char enters as its numeric code, e.g. name 'f' XORs in 102.
    h$ ^= this.name;
    h$ *= 1000003;
    h$ ^= this.argumentName.hashCode();
    h$ *= 1000003;
    h$ ^= this.types.hashCode();
    h$ *= 1000003;
    h$ ^= this.defaults.hashCode();
    return h$;
  }


  static final class Builder extends ArgAcceptingCommandFlag.Builder {
    private @Nullable Component description;
    private char name;
    private @Nullable TranslatableComponent argumentName;
    private @Nullable ImmutableSet<Key<?>> types;
    private @Nullable ImmutableList<String> defaults;
    /**
     * Bit 0x1 records whether name() was called, since a char field starts at zero and cannot show
     * by itself that it was never set.
     */
    private byte set$0;
    Builder() {
    }
    @Override
    ArgAcceptingCommandFlag.Builder description(Component description) {
      if (description == null) {
        throw new NullPointerException("Null description");
      }
      this.description = description;
      return this;
    }
    @Override
    ArgAcceptingCommandFlag.Builder name(char name) {
      this.name = name;
      set$0 |= (byte) 0x1;
      return this;
    }
    @Override
    ArgAcceptingCommandFlag.Builder argumentName(TranslatableComponent argumentName) {
      if (argumentName == null) {
        throw new NullPointerException("Null argumentName");
      }
      this.argumentName = argumentName;
      return this;
    }
    @Override
    ArgAcceptingCommandFlag.Builder types(Collection<Key<?>> types) {
      // ImmutableSet.copyOf collapses duplicate keys, keeps first-seen order, and throws
      // NullPointerException for a null collection or a null element.
      this.types = ImmutableSet.copyOf(types);
      return this;
    }
    @Override
    ArgAcceptingCommandFlag.Builder defaults(Iterable<String> defaults) {
      // The list keeps order and duplicates, and later changes to the caller's iterable do not
      // reach the flag.
      this.defaults = ImmutableList.copyOf(defaults);
      return this;
    }
    @Override
    public ArgAcceptingCommandFlag build() {
      // The cheap combined test runs first; the message is only built on failure. Example: with
      // only description and name('f') set, this throws "Missing required properties: argumentName
      // types defaults". The builder is not reset, so calling build() again returns another, equal
      // flag.
      if (set$0 != 1
          || this.description == null
          || this.argumentName == null
          || this.types == null
          || this.defaults == null) {
        StringBuilder missing = new StringBuilder();
        if (this.description == null) {
          missing.append(" description");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" name");
        }
        if (this.argumentName == null) {
          missing.append(" argumentName");
        }
        if (this.types == null) {
          missing.append(" types");
        }
        if (this.defaults == null) {
          missing.append(" defaults");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ArgAcceptingCommandFlag(
          this.description,
          this.name,
          this.argumentName,
          this.types,
          this.defaults);
    }
  }

}
