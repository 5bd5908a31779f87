/*
 * Picks the nearest qualifying player within a 32-block box as the target while none is set, and
 * alerts the pack. Searches follow the same countdown as DriedAvoidLightGoal, here one search per
 * 11 calls. Candidates must pass m_6084_ and m_148306_, and fail both m_7500_ and m_5833_. m_8056_
 * sets the target before alertNearbyPack, so the caller already holds it and is skipped by the
 * idle check. m_8041_ clears the stored candidate.
 */
package net.brivibex.entity.infected.dried.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.brivibex.entity.infected.dried.DriedEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class DriedVisualTargetGoal extends Goal {
    private final DriedEntity dried;
    private Player candidate;
    private int searchCooldown;

    public DriedVisualTargetGoal(DriedEntity dried) {
        this.dried = dried;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (this.dried.m_5448_() != null || this.searchCooldown-- > 0) {
            return false;
        }
        this.searchCooldown = 10;
        this.candidate = this.dried.m_9236_().m_6443_(Player.class, this.dried.m_20191_().m_82400_(32.0D),
                        player -> player.m_6084_()
                                && !player.m_7500_()
                                && !player.m_5833_()
                                && this.dried.m_21574_().m_148306_(player))
                .stream()
                .min(Comparator.comparingDouble(this.dried::m_20280_))
                .orElse(null);
        return this.candidate != null;
    }

    @Override
    public void m_8056_() {
        this.dried.m_6710_(this.candidate);
        this.dried.alertNearbyPack(this.candidate);
    }

    @Override
    public void m_8041_() {
        this.candidate = null;
    }
}
