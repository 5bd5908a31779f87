/*
 * Sends an augment offer to a player as chat lines: a bold aqua header, then for each choice a
 * clickable, rarity-coloured title followed by its indented grey description. Slots are numbered
 * from 1 in list order, so the "/augment select" command has to read the same list in the same
 * order.
 */
package net.brivibex.system.augment;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public final class AugmentMessenger {
    private AugmentMessenger() { }

    public static void showOffer(ServerPlayer player, List<Augment> choices) {
        player.m_213846_(Component.m_237115_("message.brivibex.augment.offer")
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
        for (int i = 0; i < choices.size(); i++) {
            Augment augment = choices.get(i);
            int slot = i + 1;
            // For example, the first choice appears as "[1] " plus the name in its rarity colour
            // plus " (" plus the rarity's translated label and ")".
            MutableComponent title = Component.m_237113_("[" + slot + "] ")
                    .m_7220_(augment.name().m_6881_().m_130940_(augment.rarity().color()))
                    .m_7220_(Component.m_237113_(" (")
                            .m_7220_(Component.m_237115_(augment.rarity().translationKey()))
                            .m_130946_(")"));
            // Clicking the title runs the select command for that slot, and hovering shows the
            // click hint.
            title.m_130938_(style -> style
                    .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/augment select " + slot))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                            Component.m_237115_("message.brivibex.augment.click"))));
            player.m_213846_(title);
            player.m_213846_(Component.m_237113_("  ")
                    .m_7220_(augment.description())
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
