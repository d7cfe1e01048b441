/*
 * Caches the result of super.commandContext() in a volatile field the first time it is asked for,
 * so later calls return it without locking. A null result is rejected with NullPointerException
 * and is never stored.
 */
package org.galnetec.piston.impl;

import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.concurrent.LazyInit;

import java.util.function.Supplier;

import org.galnetec.piston.CommandParseResult;
import org.galnetec.piston.converter.ArgumentConverterAccess;
import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.part.CommandPart;

final class AutoValue_CommandValueImpl extends $AutoValue_CommandValueImpl {
  @LazyInit
  private transient volatile CommandParseResult commandContext;

  AutoValue_CommandValueImpl(
      ArgumentConverterAccess manager,
      Supplier<CommandParseResult> commandContextSupplier,
      CommandPart partContext,
      InjectedValueAccess injectedValues,
      ImmutableList<String> values) {
    super(manager, commandContextSupplier, partContext, injectedValues, values);
  }

  @Override
  CommandParseResult commandContext() {
    // Double-checked locking: the unlocked read serves the cached case. The recheck under the lock
    // stops two threads that both saw null from each calling super.commandContext(). If that call
    // throws or returns null, the field stays null and the next call tries again.
    if (commandContext == null) {
      synchronized (this) {
        if (commandContext == null) {
          commandContext = super.commandContext();
          if (commandContext == null) {
            throw new NullPointerException("commandContext() cannot return null");
          }
        }
      }
    }
    return commandContext;
  }

}
