/*
 * Registers the "brivibex horde" command tree, plus the alias "dmw", for reading and changing one
 * player's horde record: stack, level, queued hordes, and stopping a horde. Every executor reaches
 * the player's HordePlayerData through savedData and getOrCreate. The write commands change that
 * record, then call m_77762_ on the HordeSavedData, then reply. The read commands only reply, and
 * they return the value itself as the command result. The write commands always return 1.
 */
package net.brivibex.command;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.brivibex.system.horde.HordePlayerData;
import net.brivibex.system.horde.HordeSavedData;
import net.brivibex.system.horde.HordeSpawnManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the FORGE bus, where RegisterCommandsEvent is posted, so the tree is built again
 * whenever the server creates its dispatcher.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BriviBexCommands {
    /**
     * Holds only static members and is never instantiated.
     */
    private BriviBexCommands() {
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();

        // Brigadier checks argument bounds before any executor runs: the stack value must be 0.0
        // to 1.0, the level value at least 0, and the count at least 1. So "stack set <player>
        // 1.5" fails at parse time and setStack never sees it. The node returned here is the
        // redirect target for the alias below.
        var root = dispatcher.register(
                Commands.m_82127_("brivibex")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("horde")
                                .then(Commands.m_82127_("stack")
                                        .then(Commands.m_82127_("get")
                                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                        .executes(context -> getStack(
                                                                context.getSource(),
                                                                EntityArgument.m_91474_(context, "player")
                                                        ))))
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                        .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0.0F, 1.0F))
                                                                .executes(context -> setStack(
                                                                        context.getSource(),
                                                                        EntityArgument.m_91474_(context, "player"),
                                                                        FloatArgumentType.getFloat(context, "value")
                                                                ))))))
                                .then(Commands.m_82127_("level")
                                        .then(Commands.m_82127_("get")
                                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                        .executes(context -> getLevel(
                                                                context.getSource(),
                                                                EntityArgument.m_91474_(context, "player")
                                                        ))))
                                        .then(Commands.m_82127_("set")
                                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
                                                                .executes(context -> setLevel(
                                                                        context.getSource(),
                                                                        EntityArgument.m_91474_(context, "player"),
                                                                        IntegerArgumentType.getInteger(context, "value")
                                                                ))))))
                                .then(Commands.m_82127_("start")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                                        .executes(context -> scheduleHordes(
                                                                context.getSource(),
                                                                EntityArgument.m_91474_(context, "player"),
                                                                IntegerArgumentType.getInteger(context, "count")
                                                        )))))
                                .then(Commands.m_82127_("stop")
                                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                                .executes(context -> stopHorde(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "player")
                                                ))))));

        // The short alias redirects to the root node, so it shares every subcommand without
        // repeating the tree; a redirect skips the root's requires, so the alias repeats it.
        dispatcher.register(Commands.m_82127_("dmw").requires(source -> source.m_6761_(2)).redirect(root));
    }

    /**
     * Every executor goes through this one lookup, keyed on the target player's m_284548_ value,
     * and then picks the player's record by m_20148_.
     */
    private static HordeSavedData savedData(ServerPlayer player) {
        return HordeSavedData.get(player.m_284548_());
    }

    /**
     * Prints the stack to four decimals and as a percentage, so 0.4567 is shown as "0.4567
     * (45.7%)".
     */
    private static int getStack(CommandSourceStack source,
                                ServerPlayer player) {
        float stack = savedData(player)
                .getOrCreate(player.m_20148_()).getStack();

        source.m_288197_(
                () -> Component.m_237113_(String.format(
                        "%s horde stack: %.4f (%.1f%%)",
                        player.m_36316_().getName(),
                        stack,
                        stack * 100.0F
                )),
                false
        );

        // The command result must be an int, so the fraction is scaled by 1000 and rounded: 0.4567
        // becomes 456.7, then 457, and 1.0 becomes 1000.
        return Math.round(stack * 1000.0F);
    }

    /**
     * Needs no range check here because the argument type already limits value to 0..1. The reply
     * uses the same format as getStack.
     */
    private static int setStack(CommandSourceStack source,
                                ServerPlayer player,
                                float value) {
        HordeSavedData savedData = savedData(player);

        savedData.getOrCreate(player.m_20148_()).setStack(value);
        // Every write in this class is followed by this call; the read commands never make it.
        savedData.m_77762_();

        source.m_288197_(
                () -> Component.m_237113_(String.format(
                        "%s horde stack set to %.4f (%.1f%%)",
                        player.m_36316_().getName(),
                        value,
                        value * 100.0F
                )),
                true
        );

        return 1;
    }


    /**
     * Returns the stored level as the command result, so a level of 0 gives a result of 0.
     */
    private static int getLevel(CommandSourceStack source,
                                ServerPlayer player) {
        int level = savedData(player).getOrCreate(player.m_20148_()).getLevel();

        source.m_288197_(
                () -> Component.m_237113_(player.m_36316_().getName() + " horde level: " + level),
                false
        );

        return level;
    }

    /**
     * The argument type guarantees value is at least 0; no upper bound is applied.
     */
    private static int setLevel(CommandSourceStack source,
                                ServerPlayer player,
                                int value) {
        HordeSavedData savedData = savedData(player);
        savedData.getOrCreate(player.m_20148_()).setLevel(value);
        savedData.m_77762_();

        source.m_288197_(
                () -> Component.m_237113_(player.m_36316_().getName() + " horde level set to " + value),
                true
        );

        return 1;
    }

    /**
     * Adds count to the player's queue through HordePlayerData.scheduleHordes.
     */
    private static int scheduleHordes(CommandSourceStack source,
                                      ServerPlayer player,
                                      int count) {
        HordeSavedData savedData = savedData(player);
        HordePlayerData data = savedData.getOrCreate(player.m_20148_());

        data.scheduleHordes(count);
        savedData.m_77762_();

        // The message supplier reads getScheduledHordes after scheduleHordes has already run, so
        // the total it shows includes this call's count.
        source.m_288197_(
                () -> Component.m_237113_(count
                        + " horde(s) scheduled for "
                        + player.m_36316_().getName()
                        + " (total queued: "
                        + data.getScheduledHordes()
                        + ")"),
                true
        );

        return 1;
    }


    /**
     * Clears the active flag and the queue on the record and calls m_77762_. Only then does it
     * pass the player's m_20148_ key to HordeSpawnManager.endHorde, so a stop also drops anything
     * queued by "start".
     */
    private static int stopHorde(CommandSourceStack source,
                                 ServerPlayer player) {

        HordeSavedData savedData = savedData(player);
        HordePlayerData data = savedData.getOrCreate(player.m_20148_());

        data.setHordeActive(false);
        data.clearScheduledHordes();

        savedData.m_77762_();
        HordeSpawnManager.endHorde(player.m_20148_());

        source.m_288197_(
                () -> Component.m_237113_("Horde stopped for " + player.m_36316_().getName()),
                true
        );

        return 1;
    }
}
