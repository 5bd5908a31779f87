/*
 * Registers the /augment command tree and routes each branch to the selection service, the saved
 * data and the messenger. Players can select from their pending offer and list owned augments,
 * while offer, clear and the whole admin branch need permission level 2. Handlers that change
 * state follow one order: first change the data, then push state to the client with
 * sendState(player, false), then report to the player or the command source. Failures thrown by
 * the service as IllegalStateException are caught, and the handler returns 0.
 */
package net.brivibex.system.augment;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Map;
import java.util.Optional;

import net.brivibex.network.AugmentNetwork;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The static subscription on the FORGE bus makes register run whenever a command dispatcher is
 * built.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AugmentCommands {
    private AugmentCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The choice argument is bounded from 1 to OFFER_SIZE, so Brigadier rejects out-of-range
        // numbers before select runs. Each executor reads the acting player from the command
        // source.
        dispatcher.register(Commands.m_82127_("augment")
                .then(Commands.m_82127_("select")
                        .then(Commands.m_82129_("choice", IntegerArgumentType.integer(1, AugmentSelectionService.OFFER_SIZE))
                                .executes(context -> select(
                                        context.getSource().m_81375_(),
                                        IntegerArgumentType.getInteger(context, "choice")
                                ))))
                .then(Commands.m_82127_("list")
                        .executes(context -> {
                            // With no player argument, the caller lists their own augments, so
                            // viewer and target are the same player.
                            ServerPlayer viewer = context.getSource().m_81375_();
                            return list(viewer, viewer);
                        }).then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> list(
                                        context.getSource().m_81375_(),
                                        EntityArgument.m_91474_(context, "player")
                                ))))
                .then(Commands.m_82127_("offer")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> offer(context.getSource().m_81375_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> offer(EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("clear")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> clear(context.getSource().m_81375_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> clear(EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("admin")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("reroll")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> adminReroll(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "player")
                                        ))))
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> adminReset(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "player")
                                        ))))
                        .then(Commands.m_82127_("refund")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> adminRefund(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "player")
                                        ))))
                        .then(Commands.m_82127_("list")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> adminList(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "player")
                                        ))))
                        .then(Commands.m_82127_("grant")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> adminGrantOpportunity(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                1
                                        ))
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                                .executes(context -> adminGrantOpportunity(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "player"),
                                                        IntegerArgumentType.getInteger(context, "amount")
                                                )))))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("augment_id", ResourceLocationArgument.m_106984_())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82957_(
                                                        AugmentRegistry.values().stream().map(Augment::id),
                                                        builder
                                                ))
                                                .executes(context -> adminAdd(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "player"),
                                                        ResourceLocationArgument.m_107011_(context, "augment_id")
                                                )))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("augment_id", ResourceLocationArgument.m_106984_())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82957_(
                                                        AugmentRegistry.values().stream().map(Augment::id),
                                                        builder
                                                ))
                                                .executes(context -> adminRemove(
                                                        context.getSource(),
                                                        EntityArgument.m_91474_(context, "player"),
                                                        ResourceLocationArgument.m_107011_(context, "augment_id")
                                                ))))))
        );
    }

    /**
     * Calls offer with true and shows the returned augments in chat. If the service throws, its
     * message is shown in red as literal text, and 0 is returned.
     */
    private static int offer(ServerPlayer player) {
        try {
            AugmentMessenger.showOffer(player, AugmentSelectionService.offer(player, true));
            AugmentNetwork.sendState(player, false);
            return 1;
        } catch (IllegalStateException exception) {
            player.m_213846_(Component.m_237113_(exception.getMessage()).m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    /**
     * Follows the same steps as SelectAugmentPacket.handle, except that the state is sent before
     * the chat message and only on success.
     */
    private static int select(ServerPlayer player, int choice) {
        try {
            Augment augment = AugmentSelectionService.select(player, choice);
            // A failed follow-up offer is swallowed here so it is not reported as an invalid
            // selection by the outer catch.
            try {
                AugmentSelectionService.offer(player, true);
            } catch (IllegalStateException ignored) {
                // No further offer available.
            }
            AugmentNetwork.sendState(player, false);
            player.m_213846_(Component.m_237110_("message.brivibex.augment.selected", augment.name())
                    .m_130944_(augment.rarity().color(), ChatFormatting.BOLD));
            return 1;
        } catch (IllegalStateException exception) {
            player.m_213846_(Component.m_237115_("message.brivibex.augment.invalid")
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    private static int list(ServerPlayer viewer, ServerPlayer target) {
        // The target's record is fetched from the saved data of the target's own level, keyed by
        // UUID. Self-viewing is decided by comparing UUIDs rather than object identity.
        AugmentPlayerData data = AugmentSavedData.get(target.m_284548_()).getOrCreate(target.m_20148_());
        boolean self = viewer.m_20148_().equals(target.m_20148_());

        if (data.getOwned().isEmpty()) {
            viewer.m_213846_((self
                    ? Component.m_237115_("message.brivibex.augment.empty")
                    : Component.m_237110_("message.brivibex.augment.empty.player", target.m_36316_().getName()))
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            viewer.m_213846_((self
                    ? Component.m_237115_("message.brivibex.augment.list")
                    : Component.m_237110_("message.brivibex.augment.list.player", target.m_36316_().getName()))
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));

            // Ids with no registered augment are skipped silently, so fewer lines can be printed
            // than the count returned below.
            for (Map.Entry<ResourceLocation, Integer> entry : data.getOwned().entrySet()) {
                AugmentRegistry.get(entry.getKey()).ifPresent(augment -> viewer.m_213846_(
                        Component.m_237113_("- ")
                                .m_7220_(augment.name())
                                .m_7220_(Component.m_237113_(" x" + entry.getValue()))
                                .m_130940_(augment.rarity().color())
                ));
            }
        }

        // The pending offer is shown only to its owner, and ids that no longer resolve in the
        // registry drop out through Optional::stream.
        if (self && data.hasPendingOffer()) {
            AugmentMessenger.showOffer(
                    viewer,
                    data.getPendingOffer().stream().map(AugmentRegistry::get).flatMap(Optional::stream).toList()
            );
        }

        // The command result is the number of owned augments, so an empty list returns 0 even
        // though the command ran.
        return data.getOwned().size();
    }

    /**
     * Grants opportunities directly on the data rather than through the service, so the saved data
     * must be marked dirty afterwards or the change is not saved.
     */
    private static int adminGrantOpportunity(CommandSourceStack source, ServerPlayer player, int amount) {
        AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
        data.grantOpportunities(amount);
        savedData.m_77762_();
        AugmentNetwork.sendState(player, false);

        // The feedback reads the count after the grant, and the true flag lets other operators and
        // the log see it as well.
        source.m_288197_(() -> Component.m_237113_("Granted +" + amount + " augment selection(s) to "
                + player.m_36316_().getName() + " (" + data.getSelectionOpportunities() + " available)"), true);
        return amount;
    }

    /**
     * Makes the same service call as admin reset, but acts on the caller and sends a player-facing
     * message instead of feedback to the source.
     */
    private static int clear(ServerPlayer player) {
        AugmentSelectionService.resetAll(player);
        AugmentNetwork.sendState(player, false);
        player.m_213846_(Component.m_237115_("message.brivibex.augment.cleared")
                .m_130940_(ChatFormatting.YELLOW));
        return 1;
    }

    /**
     * Calls offer(player, true) without showing the result in chat, so the player sees the new
     * choices only through the state sync.
     */
    private static int adminReroll(CommandSourceStack source, ServerPlayer player) {
        try {
            AugmentSelectionService.offer(player, true);
            AugmentNetwork.sendState(player, false);
            source.m_288197_(() -> Component.m_237113_("Rerolled augment choices for " + player.m_36316_().getName()), true);
            return 1;
        } catch (IllegalStateException exception) {
            // The service's message is sent to the command source as an error.
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }

    private static int adminReset(CommandSourceStack source, ServerPlayer player) {
        AugmentSelectionService.resetAll(player);
        AugmentNetwork.sendState(player, false);
        source.m_288197_(() -> Component.m_237113_("Fully reset augment progression for " + player.m_36316_().getName()), true);
        return 1;
    }

    /**
     * The refunded count from the service is both reported and returned as the command result.
     */
    private static int adminRefund(CommandSourceStack source, ServerPlayer player) {
        int refunded = AugmentSelectionService.refundAll(player);
        AugmentNetwork.sendState(player, false);
        source.m_288197_(() -> Component.m_237113_("Refunded " + refunded + " augment selection(s) to "
                + player.m_36316_().getName()), true);
        return refunded;
    }

    /**
     * Writes raw counters and ids to the source only, with the false flag. Ids that are no longer
     * registered are printed by their id string instead of a translated name.
     */
    private static int adminList(CommandSourceStack source, ServerPlayer player) {
        AugmentPlayerData data = AugmentSavedData.get(player.m_284548_()).getOrCreate(player.m_20148_());

        source.m_288197_(() -> Component.m_237113_("Augments for " + player.m_36316_().getName()
                + " | opportunities=" + data.getSelectionOpportunities()
                + ", selections=" + data.getCompletedSelections()
                + ", infected=" + data.getInfectedKillProgress() + "/" + data.getInfectedKillGoal()), false);

        if (data.getOwned().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("- none"), false);
        } else {
            for (Map.Entry<ResourceLocation, Integer> entry : data.getOwned().entrySet()) {
                Augment augment = AugmentRegistry.get(entry.getKey()).orElse(null);
                Component name = augment == null ? Component.m_237113_(entry.getKey().toString()) : augment.name();
                source.m_288197_(() -> Component.m_237113_("- " + entry.getKey() + " | ")
                        .m_7220_(name)
                        .m_130946_(" x" + entry.getValue()), false);
            }
        }

        if (data.hasPendingOffer()) {
            // The pending ids are printed using the list's own string form.
            source.m_288197_(() -> Component.m_237113_("Pending: " + data.getPendingOffer()), false);
        }

        return data.getOwned().size();
    }

    /**
     * Returns the resulting stack as the command result. If the service throws, its message is
     * sent to the source as an error and 0 is returned.
     */
    private static int adminAdd(CommandSourceStack source, ServerPlayer player, ResourceLocation id) {
        try {
            int stack = AugmentSelectionService.adminAdd(player, id);
            AugmentNetwork.sendState(player, false);
            source.m_288197_(() -> Component.m_237113_("Added " + id + " to " + player.m_36316_().getName()
                    + " (stack " + stack + ")"), true);
            return stack;
        } catch (IllegalStateException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }

    /**
     * The removed count from the service is reported and returned, and any service failure returns
     * 0.
     */
    private static int adminRemove(CommandSourceStack source, ServerPlayer player, ResourceLocation id) {
        try {
            int removed = AugmentSelectionService.adminRemove(player, id);
            AugmentNetwork.sendState(player, false);
            source.m_288197_(() -> Component.m_237113_("Removed " + id + " x" + removed + " from "
                    + player.m_36316_().getName()), true);
            return removed;
        } catch (IllegalStateException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }
}
