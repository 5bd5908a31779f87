// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.raid.Raider (SRG names), for the brivibex mod.
// Monsters that take part in raids (the mod lets them spawn).
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * No raid, wave or patrol state, unlike Minecraft's Raider.
 */
public abstract class Raider extends Monster {
    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }
}
