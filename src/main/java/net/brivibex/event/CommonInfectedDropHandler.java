/*
 * Rewrites the loot of entities whose type carries the INFECTED tag. Once the drop list is final,
 * both items tied to the chance constants are stripped and then re-added by separate rolls. Each
 * infected death therefore yields at most one of each, spawned at the entity's position.
 */
package net.brivibex.event;

import net.brivibex.core.ModTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonInfectedDropHandler {
    private static final float ROTTEN_FLESH_CHANCE = 0.6F;
    private static final float BONE_CHANCE = 0.4F;

    private CommonInfectedDropHandler() {
    }

    /**
     * LOWEST priority makes this run after other listeners, so copies of these items that they
     * added are removed too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onInfectedDrops(LivingDropsEvent event) {
        if (!event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) {
            return;
        }

        event.getDrops().removeIf(itemEntity -> itemEntity.m_32055_().m_150930_(Items.f_42583_) || itemEntity.m_32055_().m_150930_(Items.f_42500_));

        // The rolls are independent: about 60% of deaths get the first item, 40% the second, and
        // about 24% (0.6 × 0.4) get both.
        if (event.getEntity().m_217043_().m_188501_() < ROTTEN_FLESH_CHANCE) {
            addDrop(event, new ItemStack(Items.f_42583_));
        }

        if (event.getEntity().m_217043_().m_188501_() < BONE_CHANCE) {
            addDrop(event, new ItemStack(Items.f_42500_));
        }
    }

    private static void addDrop(LivingDropsEvent event, ItemStack stack) {
        event.getDrops().add(new ItemEntity(
                event.getEntity().m_9236_(),
                event.getEntity().m_20185_(),
                event.getEntity().m_20186_(),
                event.getEntity().m_20189_(),
                stack
        ));
    }
}
