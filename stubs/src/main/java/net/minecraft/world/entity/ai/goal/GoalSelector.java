// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.GoalSelector (SRG names), for the brivibex mod.
// Runs goals by priority: a lower number may replace a running goal holding a flag it needs
// (the old one is stopped first); goals are polled in insertion order.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** tick: stop goals that may not continue, start usable ones whose flags are free or held by a weaker goal, then tick all running. */
    public void m_25373_() {
        for (WrappedGoal wrapped : this.availableGoals) {
            // Minecraft also stops goals using a disabled flag; the stub has none.
            if (wrapped.running && !wrapped.goal.m_8045_()) {
                wrapped.stop();
            }
        }
        this.lockedFlags.values().removeIf(w -> !w.running);
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.running || !canReplaceAll(wrapped) || !wrapped.goal.m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : wrapped.goal.m_7684_()) {
                WrappedGoal old = this.lockedFlags.get(flag);
                if (old != null && old.running) {
                    old.stop();
                }
                this.lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
        }
        this.m_186081_(true);
    }

    /** tickRunningGoals: on partial ticks only goals that require every-tick updates run. */
    public void m_186081_(boolean tickAll) {
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.running && (tickAll || wrapped.goal.m_183429_())) {
                wrapped.goal.m_8037_();
            }
        }
    }

    private boolean canReplaceAll(WrappedGoal candidate) {
        for (Goal.Flag flag : candidate.goal.m_7684_()) {
            WrappedGoal holder = this.lockedFlags.get(flag);
            // Minecraft also requires the holder to be interruptable; the stub skips that.
            if (holder != null && holder.running && holder.priority <= candidate.priority) {
                return false;
            }
        }
        return true;
    }

    // Stand-in of net.minecraft.world.entity.ai.goal.WrappedGoal: a goal with its priority and running state.
    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void start() {
            this.running = true;
            this.goal.m_8056_();
        }

        void stop() {
            this.running = false;
            this.goal.m_8041_();
        }
    }
}
