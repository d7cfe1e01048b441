/*
 * Immutable value describing a positional command argument: its description, translatable name,
 * the set of Keys it accepts, its default strings and whether it is variable. The nested Builder
 * gathers the five properties and build() constructs the object only once all are present. equals,
 * hashCode and toString are derived from those same properties, in that order.
 */
package org.galnetec.piston.part;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.util.Collection;

import org.galnetec.piston.inject.Key;
import org.jspecify.annotations.Nullable;

final class AutoValue_CommandArgument extends CommandArgument {

  private final Component description;

  private final TranslatableComponent argumentName;

  private final ImmutableSet<Key<?>> types;

  private final ImmutableList<String> defaults;

  private final boolean variable;

  /**
   * Private; only Builder.build() calls it, after confirming every reference property is non-null.
   */
  private AutoValue_CommandArgument(
      Component description,
      TranslatableComponent argumentName,
      ImmutableSet<Key<?>> types,
      ImmutableList<String> defaults,
      boolean variable) {
    this.description = description;
    this.argumentName = argumentName;
    this.types = types;
    this.defaults = defaults;
    this.variable = variable;
  }

  @Override
  public Component getDescription() {
    return description;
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
  public boolean isVariable() {
    return variable;
  }

  @Override
  public String toString() {
    return "CommandArgument{"
        + "description=" + description + ", "
        + "argumentName=" + argumentName + ", "
        + "types=" + types + ", "
        + "defaults=" + defaults + ", "
        + "variable=" + variable
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    // Matches any CommandArgument by its getters. Types compare as sets ignoring order, defaults
    // as ordered lists, and variable with ==.
    if (o instanceof CommandArgument) {
      CommandArgument that = (CommandArgument) o;
      return this.description.equals(that.getDescription())
          && this.argumentName.equals(that.getArgumentName())
          && this.types.equals(that.getTypes())
          && this.defaults.equals(that.getDefaults())
          && this.variable == that.isVariable();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.description.hashCode();
    h$ *= 1000003;
    h$ ^= this.argumentName.hashCode();
    h$ *= 1000003;
    h$ ^= this.types.hashCode();
    h$ *= 1000003;
    h$ ^= this.defaults.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
    h$ ^= this.variable ? 1231 : 1237;
    return h$;
  }


  static final class Builder extends CommandArgument.Builder {
    private @Nullable Component description;
    private @Nullable TranslatableComponent argumentName;
    private @Nullable ImmutableSet<Key<?>> types;
    private @Nullable ImmutableList<String> defaults;
    private boolean variable;
    /**
     * Bit 0x1 marks that variable() was called. Without it, a boolean left at false could not be
     * told apart from one explicitly set to false.
     */
    private byte set$0;
    Builder() {
    }
    @Override
    CommandArgument.Builder description(Component description) {
      if (description == null) {
        throw new NullPointerException("Null description");
      }
      this.description = description;
      return this;
    }
    @Override
    CommandArgument.Builder argumentName(TranslatableComponent argumentName) {
      if (argumentName == null) {
        throw new NullPointerException("Null argumentName");
      }
      this.argumentName = argumentName;
      return this;
    }
    @Override
    CommandArgument.Builder types(Collection<Key<?>> types) {
      // Duplicates collapse to one, first-seen order is kept, and a null collection or element
      // throws NullPointerException.
      this.types = ImmutableSet.copyOf(types);
      return this;
    }
    @Override
    CommandArgument.Builder defaults(Iterable<String> defaults) {
      // Copied into an ImmutableList that keeps order and duplicates; null entries throw
      // NullPointerException.
      this.defaults = ImmutableList.copyOf(defaults);
      return this;
    }
    @Override
    public CommandArgument.Builder variable(boolean variable) {
      this.variable = variable;
      set$0 |= (byte) 0x1;
      return this;
    }
    @Override
    public CommandArgument build() {
      // Fails fast if anything is absent, then names each missing property with variable listed
      // last. Example: calling only variable(true) gives "Missing required properties: description
      // argumentName types defaults". Setters may be called again to overwrite values before
      // build().
      if (set$0 != 1
          || this.description == null
          || this.argumentName == null
          || this.types == null
          || this.defaults == null) {
        StringBuilder missing = new StringBuilder();
        if (this.description == null) {
          missing.append(" description");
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
        if ((set$0 & 1) == 0) {
          missing.append(" variable");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CommandArgument(
          this.description,
          this.argumentName,
          this.types,
          this.defaults,
          this.variable);
    }
  }

}
