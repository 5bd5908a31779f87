// Stand-in of Minecraft 1.20.1 net.minecraft.commands.arguments.selector.EntitySelector (SRG names),
// for the brivibex mod. A parsed player target: a name, @s (the source) or @p (nearest player).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Comparator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType SELECTORS_NOT_ALLOWED =
            new SimpleCommandExceptionType(new LiteralMessage("Selector not allowed"));

    private final String playerName;
    private final char selector;

    /** Either a player name (selector 0) or a selector letter ('s' or 'p'). */
    public EntitySelector(String playerName, char selector) {
        this.playerName = playerName;
        this.selector = selector;
    }

    // findSinglePlayer
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        if (playerName != null) {
            ServerPlayer player = source.m_81377_().m_6846_().m_11255_(playerName);
            if (player == null) {
                throw NO_PLAYERS_FOUND.create();
            }
            return player;
        }
        // checkPermissions: selectors need permission level 2.
        if (!source.m_6761_(2)) {
            throw SELECTORS_NOT_ALLOWED.create();
        }
        if (selector == 's') {
            if (source.m_81373_() instanceof ServerPlayer self) {
                return self;
            }
            throw NO_PLAYERS_FOUND.create();
        }
        Vec3 origin = source.m_81371_();
        return source.m_81377_().m_6846_().m_11314_().stream()
                .filter(ServerPlayer::m_6084_)
                .min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(origin)))
                .orElseThrow(NO_PLAYERS_FOUND::create);
    }
}
