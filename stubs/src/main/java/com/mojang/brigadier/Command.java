// Stand-in of Brigadier com.mojang.brigadier.Command, for the brivibex mod.
// The work run when a parsed command line ends on a node with executes(...).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int SINGLE_SUCCESS = 1;

    int run(CommandContext<S> context) throws CommandSyntaxException;
}
