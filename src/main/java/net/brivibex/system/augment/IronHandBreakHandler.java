/*
 * Intercepts block breaks by a player whose held stack reports m_41619_ and who holds the
 * iron-hand augment. It cancels the break, then breaks the same position again through the
 * player's f_8941_ while a virtual iron tool sits in the main hand. That tool comes from
 * IronHandMining.bestIronTool and is enchanted to levels equal to the player's EFFICIENCY and
 * FORTUNE augment stacks, so 3 stacks give level 3.
 */
package net.brivibex.system.augment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class IronHandBreakHandler {
    private IronHandBreakHandler() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        // Any real held item skips this handler. If the re-break raises this event again, the main
        // hand then holds the virtual tool, so this check returns and the handler does not
        // recurse.
        if (!player.m_21205_().m_41619_()) {
            return;
        }

        if (AugmentSelectionService.getStack(
                player,
                AugmentEffectHandler.IRON_HAND
        ) <= 0) {
            return;
        }

        ItemStack virtualTool = IronHandMining.bestIronTool(event.getState());
        int efficiency = AugmentSelectionService.getStack(
                player,
                AugmentEffectHandler.EFFICIENCY
        );
        int fortune = AugmentSelectionService.getStack(
                player,
                AugmentEffectHandler.FORTUNE
        );

        if (efficiency > 0) {
            virtualTool.m_41663_(Enchantments.f_44984_, efficiency);
        }

        if (fortune > 0) {
            virtualTool.m_41663_(Enchantments.f_44987_, fortune);
        }

        // The original break is cancelled so that only the re-break with the virtual tool takes
        // effect.
        event.setCanceled(true);

        // Break the block again with a temporary iron tool in the empty main hand.
        player.m_8061_(EquipmentSlot.MAINHAND, virtualTool);

        try {
            player.f_8941_.m_9280_(event.getPos());
        } finally {
            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
    }
}
