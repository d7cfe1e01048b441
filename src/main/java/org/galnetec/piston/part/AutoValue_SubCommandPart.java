/*
 * Immutable value for a subcommand slot: a description, whether it is required, its translatable
 * argument name, and the ordered list of Commands that may fill it. The nested Builder gathers
 * these four properties, and build() creates the object only when every one is set. That
 * guarantees non-null fields for equals, hashCode and toString, which all follow the same property
 * order.
 */
package org.galnetec.piston.part;

import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

import java.util.Collection;

import org.galnetec.piston.Command;
import org.jspecify.annotations.Nullable;

final class AutoValue_SubCommandPart extends SubCommandPart {

  private final Component description;

  private final boolean required;

  private final TranslatableComponent argumentName;

  private final ImmutableList<Command> commands;

  /**
   * Private; reached only from Builder.build(), which has already rejected missing or null values.
   */
  private AutoValue_SubCommandPart(
      Component description,
      boolean required,
      TranslatableComponent argumentName,
      ImmutableList<Command> commands) {
    this.description = description;
    this.required = required;
    this.argumentName = argumentName;
    this.commands = commands;
  }

  @Override
  public Component getDescription() {
    return description;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  @Override
  public TranslatableComponent getArgumentName() {
    return argumentName;
  }

  @Override
  public ImmutableList<Command> getCommands() {
    return commands;
  }

  @Override
  public String toString() {
    return "SubCommandPart{"
        + "description=" + description + ", "
        + "required=" + required + ", "
        + "argumentName=" + argumentName + ", "
        + "commands=" + commands
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SubCommandPart) {
      SubCommandPart that = (SubCommandPart) o;
      // Works against any SubCommandPart through its getters. Commands compare as ordered lists,
      // so the same commands in another order are not equal.
      return this.description.equals(that.getDescription())
          && this.required == that.isRequired()
          && this.argumentName.equals(that.getArgumentName())
          && this.commands.equals(that.getCommands());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.description.hashCode();
    h$ *= 1000003;
    // Booleans contribute 1231 for true or 1237 for false, matching Boolean.hashCode.
    h$ ^= this.required ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.argumentName.hashCode();
    h$ *= 1000003;
    h$ ^= this.commands.hashCode();
    return h$;
  }


  static final class Builder extends SubCommandPart.Builder {
    private @Nullable Component description;
    private boolean required;
    private @Nullable TranslatableComponent argumentName;
    private @Nullable ImmutableList<Command> commands;
    /**
     * Bit 0x1 records that required() was called, since false is also the default of an unset
     * boolean.
     */
    private byte set$0;
    Builder() {
    }
    @Override
    SubCommandPart.Builder description(Component description) {
      if (description == null) {
        throw new NullPointerException("Null description");
      }
      this.description = description;
      return this;
    }
    @Override
    SubCommandPart.Builder required(boolean required) {
      this.required = required;
      set$0 |= (byte) 0x1;
      return this;
    }
    @Override
    SubCommandPart.Builder argumentName(TranslatableComponent argumentName) {
      if (argumentName == null) {
        throw new NullPointerException("Null argumentName");
      }
      this.argumentName = argumentName;
      return this;
    }
    @Override
    SubCommandPart.Builder commands(Collection<Command> commands) {
      // The list keeps the caller's order and any duplicates; a null collection or null element
      // throws NullPointerException.
      this.commands = ImmutableList.copyOf(commands);
      return this;
    }
    @Override
    public SubCommandPart build() {
      // Missing properties are reported in declaration order. Example: setting only commands gives
      // "Missing required properties: description required argumentName". Calling build() twice on
      // the same builder gives two equal, separate parts.
      if (set$0 != 1
          || this.description == null
          || this.argumentName == null
          || this.commands == null) {
        StringBuilder missing = new StringBuilder();
        if (this.description == null) {
          missing.append(" description");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" required");
        }
        if (this.argumentName == null) {
          missing.append(" argumentName");
        }
        if (this.commands == null) {
          missing.append(" commands");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SubCommandPart(
          this.description,
          this.required,
          this.argumentName,
          this.commands);
    }
  }

}
