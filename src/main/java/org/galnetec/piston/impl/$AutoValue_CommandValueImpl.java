/*
 * Stores the five values that CommandValueImpl declares as abstract accessors and returns each
 * unchanged. The constructor rejects a null for any of them, checking in declaration order, so a
 * bad value fails when the object is built rather than at conversion. CommandValueImpl.of creates
 * the concrete subclass through this constructor.
 */
package org.galnetec.piston.impl;

import com.google.common.collect.ImmutableList;

import java.util.function.Supplier;

import org.galnetec.piston.CommandParseResult;
import org.galnetec.piston.converter.ArgumentConverterAccess;
import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.part.CommandPart;

abstract class $AutoValue_CommandValueImpl extends CommandValueImpl {

  private final ArgumentConverterAccess manager;

  /**
   * Kept as a supplier so the parse result is fetched only when asked for, which in
   * CommandValueImpl happens only when a conversion fails.
   */
  private final Supplier<CommandParseResult> commandContextSupplier;

  private final CommandPart partContext;

  private final InjectedValueAccess injectedValues;

  /**
   * The tokens given for the part, or its defaults when none were given; may be empty but never
   * null.
   */
  private final ImmutableList<String> values;

  $AutoValue_CommandValueImpl(
      ArgumentConverterAccess manager,
      Supplier<CommandParseResult> commandContextSupplier,
      CommandPart partContext,
      InjectedValueAccess injectedValues,
      ImmutableList<String> values) {
    // Each check throws a NullPointerException naming the field before that field is stored.
    if (manager == null) {
      throw new NullPointerException("Null manager");
    }
    this.manager = manager;
    if (commandContextSupplier == null) {
      throw new NullPointerException("Null commandContextSupplier");
    }
    this.commandContextSupplier = commandContextSupplier;
    if (partContext == null) {
      throw new NullPointerException("Null partContext");
    }
    this.partContext = partContext;
    if (injectedValues == null) {
      throw new NullPointerException("Null injectedValues");
    }
    this.injectedValues = injectedValues;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    this.values = values;
  }

  @Override
  ArgumentConverterAccess manager() {
    return manager;
  }

  @Override
  Supplier<CommandParseResult> commandContextSupplier() {
    return commandContextSupplier;
  }

  @Override
  CommandPart partContext() {
    return partContext;
  }

  @Override
  InjectedValueAccess injectedValues() {
    return injectedValues;
  }

  @Override
  ImmutableList<String> values() {
    return values;
  }

}
