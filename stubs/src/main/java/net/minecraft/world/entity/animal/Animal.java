// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.animal.Animal (SRG names), for the brivibex mod.
// Base of the vanilla animals (breeding is not stood in).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }
}
