// Stand-in of Minecraft 1.20.1 net.minecraft.commands.Commands (SRG names), for the brivibex mod.
// Owns the server's Brigadier dispatcher; Forge's RegisterCommandsEvent fills it when it is created.
// Runs typed lines, reporting errors to the source the way vanilla does.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    // literal
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    // argument
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    // getDispatcher
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    // performPrefixedCommand: a leading '/' is dropped, then the line is parsed and run.
    public int m_230957_(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
        try {
            // No Forge CommandEvent is posted first, so listeners cannot cancel or rewrite the
            // command.
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                // As vanilla: up to 10 characters before the error, the rest of the line, then <--[HERE].
                int at = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent context = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (at > 10) {
                    context.m_130946_("...");
                }
                context.m_130946_(e.getInput().substring(Math.max(0, at - 10), at));
                if (at < e.getInput().length()) {
                    context.m_7220_(Component.m_237113_(e.getInput().substring(at)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                }
                context.m_7220_(Component.m_237113_("<--[HERE]").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                source.m_81352_(context);
            }
            return 0;
        } catch (RuntimeException e) {
            // Vanilla reports an unexpected error to the source instead of stopping the server.
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
            return 0;
        }
    }
}
