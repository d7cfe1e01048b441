package org.galnetec.piston;

import com.google.common.collect.ImmutableList;

import java.util.Optional;

import org.galnetec.piston.converter.ArgumentConverterAccess;
import org.galnetec.piston.inject.InjectedValueAccess;
import org.galnetec.piston.part.CommandPart;

/** What an action is given: the tokens of each part of the commands on the path, and injected values. */
public interface CommandParameters extends InjectedValueAccess {

    /** The tokens given for a part (none for a flag without value); empty when the part was not given. */
    Optional<ImmutableList<String>> valuesOf(CommandPart part);

    /**
     * The converters for turning these tokens into values.
     */
    ArgumentConverterAccess getConverters();

    /**
     * The parse these parameters came from; in CommandManager it is the same object.
     */
    CommandParseResult getParseResult();
}
