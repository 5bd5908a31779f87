// Stand-in of Minecraft 1.20.1 net.minecraft.world.food.FoodData (SRG names), for the brivibex mod.
// A player's hunger: exhaustion burns saturation then food; natural regeneration when fed,
// starvation damage when empty (vanilla numbers).
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

/**
 * Tracks hunger with Minecraft's numbers for eating, exhaustion, regeneration and starvation, but
 * unlike Minecraft it keeps no previous food level.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    /** eat(nutrition, saturationModifier) */
    public void m_38707_(int nutrition, float saturationModifier) {
        this.foodLevel = Math.min(nutrition + this.foodLevel, 20);
        this.saturationLevel = Math.min(this.saturationLevel + nutrition * saturationModifier * 2.0F, this.foodLevel);
    }

    /** tick */
    public void m_38710_(Player player) {
        Difficulty difficulty = player.m_9236_().m_46791_();
        if (this.exhaustionLevel > 4.0F) {
            this.exhaustionLevel -= 4.0F;
            if (this.saturationLevel > 0.0F) {
                this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
            } else if (difficulty != Difficulty.PEACEFUL) {
                this.foodLevel = Math.max(this.foodLevel - 1, 0);
            }
        }
        boolean regen = player.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);
        if (regen && this.saturationLevel > 0.0F && player.m_36325_() && this.foodLevel >= 20) {
            if (++this.tickTimer >= 10) {
                float spent = Math.min(this.saturationLevel, 6.0F);
                player.m_5634_(spent / 6.0F);
                this.m_38703_(spent);
                this.tickTimer = 0;
            }
        } else if (regen && this.foodLevel >= 18 && player.m_36325_()) {
            if (++this.tickTimer >= 80) {
                player.m_5634_(1.0F);
                this.m_38703_(6.0F);
                this.tickTimer = 0;
            }
        } else if (this.foodLevel <= 0) {
            if (++this.tickTimer >= 80) {
                if (player.m_21223_() > 10.0F || difficulty == Difficulty.HARD || player.m_21223_() > 1.0F && difficulty == Difficulty.NORMAL) {
                    player.m_6469_(player.m_269291_().m_269064_(), 1.0F);
                }
                this.tickTimer = 0;
            }
        } else {
            this.tickTimer = 0;
        }
    }

    /** addExhaustion */
    public void m_38703_(float amount) {
        this.exhaustionLevel = Math.min(this.exhaustionLevel + amount, 40.0F);
    }

    public int m_38702_() { return this.foodLevel; }
    public void m_38705_(int level) { this.foodLevel = level; }
    public float m_38722_() { return this.saturationLevel; }
    public void m_38717_(float level) { this.saturationLevel = level; }
    public float m_150380_() { return this.exhaustionLevel; }
    public void m_150378_(float level) { this.exhaustionLevel = level; }

    /** readAdditionalSaveData */
    public void m_38715_(CompoundTag tag) {
        if (tag.m_128425_("foodLevel", 99)) {
            this.foodLevel = tag.m_128451_("foodLevel");
            this.tickTimer = tag.m_128451_("foodTickTimer");
            this.saturationLevel = tag.m_128457_("foodSaturationLevel");
            this.exhaustionLevel = tag.m_128457_("foodExhaustionLevel");
        }
    }

    /** addAdditionalSaveData */
    public void m_38719_(CompoundTag tag) {
        tag.m_128405_("foodLevel", this.foodLevel);
        tag.m_128405_("foodTickTimer", this.tickTimer);
        tag.m_128350_("foodSaturationLevel", this.saturationLevel);
        tag.m_128350_("foodExhaustionLevel", this.exhaustionLevel);
    }
}
