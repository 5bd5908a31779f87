// Stand-in of Minecraft 1.20.1 net.minecraft.commands.arguments.EntityArgument (SRG names), for the brivibex mod.
// The single-player argument: reads a name, @s or @p; suggests online names and the selectors.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType ONLY_ONE_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType ONLY_PLAYERS =
            new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    private static final SimpleCommandExceptionType INVALID_NAME =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));

    // player(): one player only
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    // getPlayer
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char type = reader.canRead() ? reader.read() : ' ';
            switch (type) {
                case 's', 'p' -> {
                    return new EntitySelector(null, type);
                }
                case 'a' -> {
                    reader.setCursor(start);
                    throw ONLY_ONE_PLAYER.createWithContext(reader);
                }
                case 'e' -> {
                    reader.setCursor(start);
                    throw ONLY_PLAYERS.createWithContext(reader);
                }
                // @r, which Minecraft accepts for a single player, lands here and is reported as
                // an unknown selector.
                default -> {
                    reader.setCursor(start);
                    throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + type);
                }
            }
        }
        String name = reader.readUnquotedString();
        // A UUID is read whole, is longer than 16 characters and is refused here, while
        // Minecraft's parser takes it as an entity id.
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw INVALID_NAME.createWithContext(reader);
        }
        return new EntitySelector(name, (char) 0);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (!(context.getSource() instanceof CommandSourceStack source)) {
            return Suggestions.empty();
        }
        List<String> words = new ArrayList<>();
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            words.add(player.m_36316_().getName());
        }
        if (source.m_6761_(2)) {
            words.add("@p");
            words.add("@s");
        }
        return SharedSuggestionProvider.m_82970_(words, builder);
    }
}
