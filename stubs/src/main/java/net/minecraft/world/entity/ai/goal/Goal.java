// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.Goal (SRG names), for the brivibex mod.
// A unit of mob behaviour run by GoalSelector; flags say which controls it claims while running.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() {
        return this.m_8036_();
    }

    /** start */
    public void m_8056_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick: false means ticked only on the selector's full (every other) ticks */
    public boolean m_183429_() {
        return false;
    }

    /** tick */
    public void m_8037_() {
    }

    /** setFlags */
    public void m_7021_(EnumSet<Flag> newFlags) {
        this.flags.clear();
        this.flags.addAll(newFlags);
    }

    /** getFlags */
    public EnumSet<Flag> m_7684_() {
        return this.flags;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
