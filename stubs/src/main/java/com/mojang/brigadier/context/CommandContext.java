// Stand-in of Brigadier com.mojang.brigadier.context.CommandContext, for the brivibex mod.
// What an executing command sees: its source and the parsed arguments by name.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;
    private final CommandContext<S> child;

    public CommandContext(S source, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command, CommandContext<S> child) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
        this.child = child;
    }

    public S getSource() {
        return source;
    }

    public CommandContext<S> getChild() {
        return child;
    }

    public Command<S> getCommand() {
        return command;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.getResult();
        // Only int and float map to wrappers here; Brigadier maps every primitive, so double.class
        // or boolean.class throws in this stub but works in Brigadier.
        Class<?> boxed = clazz == int.class ? Integer.class : clazz == float.class ? Float.class : clazz;
        if (!boxed.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName()
                    + ", not " + clazz);
        }
        @SuppressWarnings("unchecked")
        V value = (V) result;
        return value;
    }
}
