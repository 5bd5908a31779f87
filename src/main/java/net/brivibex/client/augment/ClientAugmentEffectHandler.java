/*
 * Changes block-breaking speed from augment stack counts read from AugmentClientState, and on each
 * client tick reapplies the Salamander and Sure Footing movement helpers to the local player.
 * onBreakSpeed stacks its changes in a fixed order: Iron Hand floor, Efficiency bonus, the aquatic
 * ×5, then the training multiplier. Each multiplier therefore scales everything set before it.
 * Both handlers only read stack counts and never write augment state.
 */
package net.brivibex.client.augment;

import net.brivibex.system.augment.AugmentEffectHandler;
import net.brivibex.system.augment.BasicStatsAugmentHandler;
import net.brivibex.system.augment.IronHandMining;
import net.brivibex.system.augment.SurvivalAugmentHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientAugmentEffectHandler {
    private ClientAugmentEffectHandler() {
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // The event is left unchanged unless the entity's world reports f_46443_ as true.
        if (!event.getEntity().m_9236_().f_46443_) {
            return;
        }

        int efficiency = AugmentClientState.getStack(AugmentEffectHandler.EFFICIENCY);
        ItemStack tool = event.getEntity().m_21205_();
        // Iron Hand needs m_41619_ true on the held stack and at least one Iron Hand stack. It
        // also makes the Efficiency math below use a base level of 0.
        boolean ironHand = tool.m_41619_() && AugmentClientState.getStack(AugmentEffectHandler.IRON_HAND) > 0;
        if (ironHand) {
            // Math.max makes Iron Hand a floor, so a faster speed already on the event is kept.
            event.setNewSpeed(Math.max(event.getNewSpeed(), IronHandMining.ironHandSpeed(event.getState())));
        }
        if (efficiency > 0 && (ironHand || (!tool.m_41619_() && tool.m_41691_(event.getState()) > 1.0F))) {
            int baseLevel = ironHand ? 0 : EnchantmentHelper.m_44843_(Enchantments.f_44984_, tool);
            int effectiveLevel = baseLevel + efficiency;

            // Only the extra levels count, because the bonus for the tool's own level is
            // subtracted. Tool level 2 with 1 stack gives effective 3, so the bonus is 10 − 5 =
            // +5. With Iron Hand the base is 0, so 1 stack adds 2.
            int baseSpeedBonus = baseLevel > 0 ? baseLevel * baseLevel + 1 : 0;
            int effectiveSpeedBonus = effectiveLevel * effectiveLevel + 1;
            event.setNewSpeed(event.getNewSpeed() + effectiveSpeedBonus - baseSpeedBonus);
        }

        // The ×5 applies only when the enchantment level from m_44836_ is zero or less, so an
        // entity that already has that enchantment gets no boost.
        if (AugmentClientState.getStack(SurvivalAugmentHandler.AQUATIC_ADAPTATION) > 0
                && event.getEntity().m_204029_(FluidTags.f_13131_)
                && EnchantmentHelper.m_44836_(Enchantments.f_44971_, event.getEntity()) <= 0) {
            event.setNewSpeed(event.getNewSpeed() * 5.0F);
        }

        // Mirrors Mining Training: 10% faster per stack, on the speed set above.
        int training = AugmentClientState.getStack(BasicStatsAugmentHandler.MINING_TRAINING);
        // For example, 3 stacks give ×1.3, applied after the ×5, so the two multiply.
        if (training > 0) {
            event.setNewSpeed(event.getNewSpeed() * (1.0F + 0.10F * training));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The END-phase check runs this once per tick, and the null check skips ticks that have no
        // local player.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }
        if (AugmentClientState.getStack(AugmentEffectHandler.SALAMANDER) > 0) {
            minecraft.f_91074_.m_20095_();
            AugmentEffectHandler.stabilizeOnLava(minecraft.f_91074_);
        }
        if (AugmentClientState.getStack(SurvivalAugmentHandler.SURE_FOOTING) > 0) {
            SurvivalAugmentHandler.applySureFooting(minecraft.f_91074_);
        }
    }
}
