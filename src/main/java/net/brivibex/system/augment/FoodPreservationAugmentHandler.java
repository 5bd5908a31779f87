/*
 * Gives a player with the food-preservation augment a 25% chance that finishing a food item hands
 * back consumed.m_41777_() as the result stack. The chance is the same for any positive stack
 * count.
 */
package net.brivibex.system.augment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FoodPreservationAugmentHandler {
    public static final ResourceLocation FOOD_PRESERVATION =
            new ResourceLocation("brivibex", "food_preservation");

    private FoodPreservationAugmentHandler() {
    }

    @SubscribeEvent
    public static void onFoodFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack consumed = event.getItem();

        // Non-food items have no food properties and are left alone, even when the augment is
        // held.
        if (consumed.getFoodProperties(player) == null) {
            return;
        }

        if (AugmentSelectionService.getStack(player, FOOD_PRESERVATION) <= 0) {
            return;
        }

        // A draw of 0.25 or higher returns, so only draws in [0, 0.25) change the result.
        if (player.m_217043_().m_188501_() >= 0.25F) {
            return;
        }

        event.setResultStack(consumed.m_41777_());
    }
}
