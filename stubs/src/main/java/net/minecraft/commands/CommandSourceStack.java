// Stand-in of Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack (SRG names), for the brivibex mod.
// Who runs a command: the feedback sink, position, level, permission level, name, server and entity.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, keeps no rotation, anchor, silent flag or result callback, so feedback and
 * failures are never silenced.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType f_81286_ =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel,
                              String textName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.worldPosition = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw f_81286_.create();
    }

    // getEntity
    public Entity m_81373_() {
        return entity;
    }

    // getPosition
    public Vec3 m_81371_() {
        return worldPosition;
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // sendSuccess: to the source, and with allowLogging also to the other operators in grey italics.
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        boolean informSource = source.m_6999_();
        boolean informAdmins = allowLogging && source.m_6102_();
        if (!informSource && !informAdmins) {
            return;
        }
        Component component = message.get();
        if (informSource) {
            source.m_213846_(component);
        }
        if (informAdmins) {
            m_81366_(component);
        }
    }

    // broadcastToAdmins: "[name: message]" to every op player other than the source, and the console.
    private void m_81366_(Component message) {
        Component line = Component.m_237113_("[" + textName + ": ").m_7220_(message).m_130946_("]")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        // Minecraft sends this line to players only while the sendCommandFeedback game rule is on;
        // no game rule is read here.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player != source && player != entity && server.m_6846_().m_11303_(player.m_36316_())) {
                player.m_213846_(line);
            }
        }
        // Minecraft also needs the logAdminCommands game rule for the console line; it is not
        // checked here.
        if (source != server) {
            server.m_213846_(line);
        }
    }

    // sendFailure: red, to the source only.
    public void m_81352_(Component message) {
        if (source.m_7028_()) {
            source.m_213846_(message.m_6881_().m_130940_(ChatFormatting.RED));
        }
    }
}
