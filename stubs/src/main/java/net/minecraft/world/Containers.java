// Stand-in of Minecraft 1.20.1 net.minecraft.world.Containers (SRG names), for the brivibex mod.
// Drops a container's contents as item entities in the block space, in random small heaps as Minecraft does.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    // dropContents(level, pos, container)
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        RandomSource random = level.f_46441_;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            double x = pos.m_123341_() + 0.125 + random.m_188501_() * 0.75;
            double y = pos.m_123342_() + 0.125 + random.m_188501_() * 0.75;
            double z = pos.m_123343_() + 0.125 + random.m_188501_() * 0.75;
            while (!stack.m_41619_()) {
                ItemEntity entity = new ItemEntity(level, x, y, z, stack.m_41620_(random.m_188503_(21) + 10));
                entity.m_20334_(random.m_188583_() * 0.05, random.m_188583_() * 0.05 + 0.2, random.m_188583_() * 0.05);
                level.m_7967_(entity);
            }
        }
    }
}
