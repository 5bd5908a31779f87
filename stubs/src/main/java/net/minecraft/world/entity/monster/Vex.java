// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.monster.Vex (SRG names), for the brivibex mod.
// The vanilla vex as a kind of monster (summoned by evokers; the mod lets it spawn).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    public Vex(EntityType<? extends Vex> type, Level level) {
        // This is a plain walking monster, unlike the vanilla vex, which flies through blocks.
        super(type, level);
    }
}
