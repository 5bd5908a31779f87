/*
 * Holds one player's horde progress: a stack value clamped to 0..1, a level, warning and notice
 * flags, a count of scheduled hordes, a grace countdown and elapsed horde ticks. Writes that clear
 * the stack also reset warningSent, and scheduling or clearing hordes resets delayedNoticeSent, so
 * each notice can be sent again after its trigger changes. save and load round-trip everything
 * except the grace countdown. load sets the countdown to zero, so only newly built instances start
 * with a grace period.
 */
package net.brivibex.system.horde;

import net.minecraft.nbt.CompoundTag;

public class HordePlayerData {

    private float stack = 0.0F;
    private int level = 0;
    private boolean hordeActive = false;
    private boolean warningSent = false;
    private boolean delayedNoticeSent = false;
    private int scheduledHordes = 0;
    // Ticks during which stack gain is ignored
    private int gracePeriod = INITIAL_GRACE_PERIOD;
    private int hordeElapsedTicks = 0;

    /**
     * 600 calls to tickGracePeriod are needed before addStack takes effect on a new instance.
     */
    private static final int INITIAL_GRACE_PERIOD = 600;

    public float getStack() {
        return stack;
    }

    public void setStack(float stack) {
        if (Float.isNaN(stack)) stack = 0.0F;
        // Out-of-range values are clamped instead of rejected. For example, 1.4 becomes 1.0 and
        // -0.2 becomes 0.0.
        this.stack = Math.max(0.0F, Math.min(1.0F, stack));
        this.warningSent = false;
    }

    public void addStack(float amount) {
        // Gains during the grace period are dropped, not deferred.
        if (gracePeriod > 0) return;
        if (amount <= 0.0F) return;
        // Capped at 1.0. For example, 0.9 + 0.2 gives 1.0, which satisfies isStackFull.
        this.stack = Math.min(1.0F, this.stack + amount);
    }

    public boolean isStackFull() {
        return stack >= 1.0F;
    }

    public boolean isWarningThreshold() {
        // Warning starts at three quarters. warningSent is the caller's way to send it only once
        // per fill.
        return stack >= 0.75F;
    }

    public void resetStack() {
        this.stack = 0.0F;
        this.warningSent = false;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, level);
    }

    public void incrementLevel() {
        this.level++;
    }

    public boolean isHordeActive() {
        return hordeActive;
    }

    public void setHordeActive(boolean active) {
        this.hordeActive = active;
    }

    public int getHordeElapsedTicks() {
        return hordeElapsedTicks;
    }

    public void resetHordeElapsedTicks() {
        hordeElapsedTicks = 0;
    }

    public void addHordeElapsedTicks(int ticks) {
        if (ticks > 0) hordeElapsedTicks = Math.min(Integer.MAX_VALUE, hordeElapsedTicks + ticks);
    }

    public boolean isWarningSent() {
        return warningSent;
    }

    public void setWarningSent(boolean sent) {
        this.warningSent = sent;
    }

    public boolean isDelayedNoticeSent() {
        return delayedNoticeSent;
    }

    public void setDelayedNoticeSent(boolean sent) {
        this.delayedNoticeSent = sent;
    }

    public int getScheduledHordes() {
        return scheduledHordes;
    }

    public boolean hasScheduledHordes() {
        return scheduledHordes > 0;
    }

    public void scheduleHordes(int count) {
        if (count <= 0) return;
        // The sum is done in long and capped, so for example Integer.MAX_VALUE - 1 plus 5 stays at
        // Integer.MAX_VALUE instead of wrapping.
        scheduledHordes = (int) Math.min((long) Integer.MAX_VALUE, (long) scheduledHordes + count);
        delayedNoticeSent = false;
    }

    public void consumeScheduledHorde() {
        // Never goes below zero, even when called with nothing scheduled.
        if (scheduledHordes > 0) {
            scheduledHordes--;
        }
    }

    public void clearScheduledHordes() {
        scheduledHordes = 0;
        delayedNoticeSent = false;
    }

    public void tickGracePeriod() {
        if (gracePeriod > 0) gracePeriod--;
    }

    public boolean isInGracePeriod() {
        return gracePeriod > 0;
    }

    public void resetGracePeriod() {
        gracePeriod = INITIAL_GRACE_PERIOD;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // gracePeriod is not written, so it is never persisted.
        tag.m_128350_("Stack", stack);
        tag.m_128405_("Level", level);
        tag.m_128379_("HordeActive", hordeActive);
        tag.m_128379_("WarningSent", warningSent);
        tag.m_128379_("DelayedNoticeSent", delayedNoticeSent);
        tag.m_128405_("ScheduledHordes", scheduledHordes);
        tag.m_128405_("HordeElapsedTicks", hordeElapsedTicks);
        return tag;
    }

    public static HordePlayerData load(CompoundTag tag) {
        HordePlayerData data = new HordePlayerData();
        if (tag.m_128441_("Stack")) {
            data.stack = tag.m_128457_("Stack");
            // A stored stack outside 0..1 or NaN resets to 0 instead of being clamped. For
            // example, 1.2 loads as 0.0.
            if (data.stack < 0.0F || data.stack > 1.0F || Float.isNaN(data.stack)) {
                data.stack = 0.0F;
            }
        }
        if (tag.m_128441_("Level")) {
            data.level = Math.max(0, tag.m_128451_("Level"));
        }
        if (tag.m_128441_("HordeActive")) {
            data.hordeActive = tag.m_128471_("HordeActive");
        }
        if (tag.m_128441_("WarningSent")) {
            data.warningSent = tag.m_128471_("WarningSent");
        }
        if (tag.m_128441_("DelayedNoticeSent")) {
            data.delayedNoticeSent = tag.m_128471_("DelayedNoticeSent");
        }
        if (tag.m_128441_("ScheduledHordes")) {
            data.scheduledHordes = Math.max(0, tag.m_128451_("ScheduledHordes"));
        }
        if (tag.m_128441_("HordeElapsedTicks")) {
            data.hordeElapsedTicks = Math.max(0, tag.m_128451_("HordeElapsedTicks"));
        }
        // Loaded players skip the grace period that the constructor would otherwise give.
        data.gracePeriod = 0;
        return data;
    }
}
