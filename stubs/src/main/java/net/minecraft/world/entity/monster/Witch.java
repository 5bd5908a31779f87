// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.monster.Witch (SRG names), for the brivibex mod.
// The vanilla witch as a raider (the mod treats it unlike other raiders).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

/**
 * Vanilla witches also implement RangedAttackMob; this one does not.
 */
public class Witch extends Raider {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }
}
