/*
 * Turns a command method's permission annotation into a condition the command library checks
 * before the command runs. A method without the annotation gets a condition that always passes.
 */
package com.sk89q.worldedit.command.util;

import com.sk89q.worldedit.extension.platform.Actor;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.galnetec.piston.Command;
import org.galnetec.piston.inject.Key;

/** Makes the condition that the actor holds one of a command method's {@link CommandPermissions}. */
public final class CommandPermissionsConditionGenerator {

    /** A registration that takes this generator. */
    public interface Registration {

        Registration commandPermissionsConditionGenerator(CommandPermissionsConditionGenerator generator);
    }

    private static final Key<Actor> ACTOR_KEY = Key.of(Actor.class);

    public Command.Condition generateCondition(Method commandMethod) {
        CommandPermissions annotation = commandMethod.getAnnotation(CommandPermissions.class);
        if (annotation == null) {
            return Command.Condition.TRUE;
        }
        // The condition passes only if the injected actor holds at least one listed permission.
        // With no actor injected it fails, and an empty permission list also fails, because
        // anyMatch over no elements is false.
        return context -> context.injectedValue(ACTOR_KEY)
                .map(actor -> Arrays.stream(annotation.value()).anyMatch(actor::hasPermission))
                .orElse(false);
    }
}
