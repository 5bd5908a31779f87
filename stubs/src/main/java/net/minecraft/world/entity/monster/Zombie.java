// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.monster.Zombie (SRG names), for the brivibex mod.
// The vanilla zombie as a kind of monster (the mod counts zombie kills).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }
}
