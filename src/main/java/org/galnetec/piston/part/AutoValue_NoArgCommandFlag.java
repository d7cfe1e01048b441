/*
 * Immutable value for a one-character flag that takes no argument, holding only a description and
 * the flag char. The nested Builder is the only way to create one, and build() checks both
 * properties first. equals and hashCode compare and mix those two values.
 */
package org.galnetec.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;

import org.jspecify.annotations.Nullable;

final class AutoValue_NoArgCommandFlag extends NoArgCommandFlag {

  private final Component description;

  private final char name;

  private AutoValue_NoArgCommandFlag(
      Component description,
      char name) {
    this.description = description;
    this.name = name;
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
  public String toString() {
    return "NoArgCommandFlag{"
        + "description=" + description + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof NoArgCommandFlag) {
      NoArgCommandFlag that = (NoArgCommandFlag) o;
      // Equal to any NoArgCommandFlag with an equal description and the same char, whatever its
      // concrete class.
      return this.description.equals(that.getDescription())
          && this.name == that.getName();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Worked form: h = (1000003 ^ descHash) * 1000003 ^ name. For name 'v' the final XOR uses 118,
    // with int overflow wrapping.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.description.hashCode();
    h$ *= 1000003;
    h$ ^= this.name;
    return h$;
  }


  static final class Builder extends NoArgCommandFlag.Builder {
    private @Nullable Component description;
    private char name;
    /**
     * Bit 0x1 is set by name(), because a char that was never assigned still reads as zero.
     */
    private byte set$0;
    Builder() {
    }
    @Override
    NoArgCommandFlag.Builder description(Component description) {
      if (description == null) {
        throw new NullPointerException("Null description");
      }
      this.description = description;
      return this;
    }
    @Override
    NoArgCommandFlag.Builder name(char name) {
      this.name = name;
      set$0 |= (byte) 0x1;
      return this;
    }
    @Override
    public NoArgCommandFlag build() {
      // Example: a builder given only a description throws "Missing required properties: name".
      // One given only a name reports " description".
      if (set$0 != 1
          || this.description == null) {
        StringBuilder missing = new StringBuilder();
        if (this.description == null) {
          missing.append(" description");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" name");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_NoArgCommandFlag(
          this.description,
          this.name);
    }
  }

}
