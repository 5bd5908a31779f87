/*
 * Holds one player's augment state: owned stack counts, an acquisition order used for newest-first
 * listing, a pending offer, selection opportunities, a kill counter that grants extra
 * opportunities against a rising goal, and per-augment timers and fractional values. The mutating
 * methods keep acquisitionOrder in step with owned, so each owned id appears there exactly once.
 * save writes each field under a fixed tag key. load rebuilds an instance from such a tag,
 * repairing missing or inconsistent fields. For saves without InfectedKillRewards, load also moves
 * the kill goal from the older 1.5x curve onto the current 1.3x curve.
 */
package net.brivibex.system.augment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;

public final class AugmentPlayerData {
    /**
     * Opportunities granted once per player, either by grantInitialOpportunities or directly by
     * resetAll.
     */
    private static final int INITIAL_OPPORTUNITIES = 3;
    /**
     * Kill goal before any reward; killGoalForRewards grows it from here by 1.3x per reward, and
     * load never accepts a saved goal below it.
     */
    private static final int INITIAL_KILL_GOAL = 20;

    /**
     * Insertion-ordered; an absent id means zero stacks, and load drops entries with non-positive
     * counts.
     */
    private final Map<ResourceLocation, Integer> owned = new LinkedHashMap<>();
    private final List<ResourceLocation> pendingOffer = new ArrayList<>();
    /**
     * Each owned id once, oldest first; addStack moves a re-acquired id to the end so it counts as
     * newest.
     */
    private final List<ResourceLocation> acquisitionOrder = new ArrayList<>();
    private final Map<ResourceLocation, Long> timers = new LinkedHashMap<>();
    private final Map<ResourceLocation, Double> fractions = new LinkedHashMap<>();
    private int selectionOpportunities;
    /**
     * Stops grantInitialOpportunities from granting the initial three again; it is saved, so it
     * survives reloads.
     */
    private boolean initialOpportunitiesGranted;
    /**
     * Kills counted toward the current goal; after load it is always below infectedKillGoal.
     */
    private int infectedKillProgress;
    private int infectedKillGoal = INITIAL_KILL_GOAL;
    /**
     * Rewards earned so far; the current goal is derived from this count rather than tracked on
     * its own.
     */
    private int infectedKillRewards;
    private int completedSelections;

    public int getStack(ResourceLocation id) {
        return owned.getOrDefault(id, 0);
    }
    public Map<ResourceLocation, Integer> getOwned() { return Collections.unmodifiableMap(owned); }
    /**
     * Increments the count (0 to 1 for a new id) and moves the id to the end of acquisitionOrder,
     * removing its old position first so it is never listed twice. Returns the new count; no stack
     * limit is checked here.
     */
    public int addStack(ResourceLocation id) {
        int stack = getStack(id) + 1;
        owned.put(id, stack);
        acquisitionOrder.remove(id);
        acquisitionOrder.add(id);
        return stack;
    }
    /**
     * Copies before reversing so acquisitionOrder itself stays oldest-first; the returned list is
     * a snapshot.
     */
    public List<ResourceLocation> getOwnedNewestFirst() {
        List<ResourceLocation> result = new ArrayList<>(acquisitionOrder);
        Collections.reverse(result);
        return Collections.unmodifiableList(result);
    }
    public void clearOwned() {
        owned.clear();
        acquisitionOrder.clear();
    }
    public int getOwnedStackCount() {
        // Total stacks across all augments, e.g. two of one and one of another gives 3;
        // refundOwnedAugments refunds this many opportunities.
        return owned.values().stream().mapToInt(Integer::intValue).sum();
    }
    /**
     * Returns the stack count that was held, or 0 when the id was not owned.
     */
    public int removeOwned(ResourceLocation id) {
        acquisitionOrder.remove(id);
        Integer removed = owned.remove(id);
        return removed == null ? 0 : removed;
    }

    public List<ResourceLocation> getPendingOffer() { return Collections.unmodifiableList(pendingOffer); }
    public boolean hasPendingOffer() { return !pendingOffer.isEmpty(); }
    /**
     * Replaces rather than appends; the ids are copied in, so later changes to the caller's list
     * do not affect the offer.
     */
    public void setPendingOffer(List<ResourceLocation> ids) {
        pendingOffer.clear();
        pendingOffer.addAll(ids);
    }
    public void clearPendingOffer() { pendingOffer.clear(); }
    public int getSelectionOpportunities() { return selectionOpportunities; }
    public boolean hasSelectionOpportunity() { return selectionOpportunities > 0; }
    /**
     * Grants the three initial opportunities only on the first call per player and returns whether
     * it granted.
     */
    public boolean grantInitialOpportunities() {
        if (initialOpportunitiesGranted) return false;
        initialOpportunitiesGranted = true;
        grantOpportunities(INITIAL_OPPORTUNITIES);
        return true;
    }
    /**
     * Non-positive amounts are ignored; the sum is taken in long and capped at Integer.MAX_VALUE,
     * so repeated grants cannot wrap negative.
     */
    public void grantOpportunities(int amount) {
        if (amount <= 0) return;
        selectionOpportunities = (int)Math.min(Integer.MAX_VALUE, (long)selectionOpportunities + amount);
    }
    /**
     * Returns false without change when none remain, so the count never drops below zero.
     */
    public boolean consumeOpportunity() {
        if (selectionOpportunities <= 0) return false;
        selectionOpportunities--;
        return true;
    }
    public int getCompletedSelections() { return completedSelections; }
    public void recordSelection() { completedSelections++; }
    public int getInfectedKillProgress() { return infectedKillProgress; }
    public int getInfectedKillGoal() { return infectedKillGoal; }
    /**
     * Counts one kill and returns true when it reaches the goal. The goal is then subtracted from
     * progress, the goal is recomputed from the new reward count, and one opportunity is granted.
     * Example: at goal 20, the 20th kill leaves progress 0, rewards 1 and goal 26.
     */
    public boolean recordInfectedKill() {
        infectedKillProgress++;
        if (infectedKillProgress < infectedKillGoal) return false;
        infectedKillProgress -= infectedKillGoal;
        infectedKillRewards++;
        infectedKillGoal = killGoalForRewards(infectedKillRewards);
        grantOpportunities(1);
        return true;
    }

    public long getTimer(ResourceLocation id) { return timers.getOrDefault(id, 0L); }
    /**
     * Negative game times are stored as 0.
     */
    public void setTimer(ResourceLocation id, long gameTime) { timers.put(id, Math.max(0L, gameTime)); }
    public double getFraction(ResourceLocation id) { return fractions.getOrDefault(id, 0.0); }
    public void setFraction(ResourceLocation id, double value) { fractions.put(id, Math.max(0.0, value)); }

    /**
     * Unlike refundOwnedAugments, this sets opportunities to exactly three and marks the initial
     * grant as done, so grantInitialOpportunities adds nothing afterwards.
     */
    public void resetAll() {
        clearOwned();
        clearPendingOffer();
        timers.clear();
        fractions.clear();
        selectionOpportunities = INITIAL_OPPORTUNITIES;
        initialOpportunitiesGranted = true;
        infectedKillProgress = 0;
        infectedKillGoal = INITIAL_KILL_GOAL;
        infectedKillRewards = 0;
        completedSelections = 0;
    }

    /**
     * Turns every owned stack into one selection opportunity and lowers completedSelections by the
     * same amount, floored at 0. Example: two stacks of one augment and one of another refund 3.
     * Timers and fractions are cleared too, while kill progress and goal are kept.
     */
    public int refundOwnedAugments() {
        int refunded = getOwnedStackCount();
        clearOwned();
        clearPendingOffer();
        timers.clear();
        fractions.clear();
        grantOpportunities(refunded);
        completedSelections = Math.max(0, completedSelections - refunded);
        return refunded;
    }

    /**
     * Writes every field under a fixed key, with ids as strings that load parses back; map
     * iteration follows insertion order.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        CompoundTag ownedTag = new CompoundTag();
        owned.forEach((id, stack) -> ownedTag.m_128405_(id.toString(), stack));
        tag.m_128365_("Owned", ownedTag);
        ListTag offerTag = new ListTag();
        pendingOffer.forEach(id -> offerTag.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_("PendingOffer", offerTag);
        ListTag orderTag = new ListTag();
        acquisitionOrder.forEach(id -> orderTag.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_("AcquisitionOrder", orderTag);
        tag.m_128405_("SelectionOpportunities", selectionOpportunities);
        tag.m_128379_("InitialOpportunitiesGranted", initialOpportunitiesGranted);
        tag.m_128405_("InfectedKillProgress", infectedKillProgress);
        tag.m_128405_("InfectedKillGoal", infectedKillGoal);
        tag.m_128405_("InfectedKillRewards", infectedKillRewards);
        tag.m_128405_("CompletedSelections", completedSelections);
        CompoundTag timersTag = new CompoundTag();
        timers.forEach((id, value) -> timersTag.m_128356_(id.toString(), value));
        tag.m_128365_("Timers", timersTag);
        CompoundTag fractionsTag = new CompoundTag();
        fractions.forEach((id, value) -> fractionsTag.m_128347_(id.toString(), value));
        tag.m_128365_("Fractions", fractionsTag);
        return tag;
    }

    /**
     * Starts from a fresh instance, so fields absent from the tag keep their defaults unless
     * handled below.
     */
    public static AugmentPlayerData load(CompoundTag tag) {
        AugmentPlayerData data = new AugmentPlayerData();
        CompoundTag ownedTag = tag.m_128469_("Owned");
        for (String key : ownedTag.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            int stack = ownedTag.m_128451_(key);
            // Unparseable ids and non-positive counts are skipped.
            if (id != null && stack > 0) data.owned.put(id, stack);
        }
        // 8 is the string tag type id.
        ListTag offerTag = tag.m_128437_("PendingOffer", 8);
        for (int i = 0; i < offerTag.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(offerTag.m_128778_(i));
            if (id != null) data.pendingOffer.add(id);
        }
        ListTag orderTag = tag.m_128437_("AcquisitionOrder", 8);
        for (int i = 0; i < orderTag.size(); i++) {
            ResourceLocation id = ResourceLocation.m_135820_(orderTag.m_128778_(i));
            // Only ids still owned are kept, and duplicates are dropped, so acquisitionOrder stays
            // in step with owned.
            if (id != null && data.owned.containsKey(id) && !data.acquisitionOrder.contains(id)) {
                data.acquisitionOrder.add(id);
            }
        }
        // Owned ids missing from the saved order are appended after the saved ones.
        for (ResourceLocation id : data.owned.keySet()) {
            if (!data.acquisitionOrder.contains(id)) data.acquisitionOrder.add(id);
        }
        data.selectionOpportunities = Math.max(0, tag.m_128451_("SelectionOpportunities"));
        data.initialOpportunitiesGranted = tag.m_128471_("InitialOpportunitiesGranted");
        int savedProgress = Math.max(0, tag.m_128451_("InfectedKillProgress"));
        // A saved goal below 20 is raised to 20, which also keeps the legacy rescale below from
        // dividing by zero.
        int savedGoal = tag.m_128441_("InfectedKillGoal") ? Math.max(INITIAL_KILL_GOAL, tag.m_128451_("InfectedKillGoal")) : INITIAL_KILL_GOAL;
        // With a saved reward count, the goal is recomputed from it and progress is kept as saved.
        if (tag.m_128441_("InfectedKillRewards")) {
            data.infectedKillRewards = Math.max(0, tag.m_128451_("InfectedKillRewards"));
            data.infectedKillGoal = killGoalForRewards(data.infectedKillRewards);
            data.infectedKillProgress = savedProgress;
        } else {
            // Older saves stored only the goal. Example: old goal 45 infers 2 rewards, whose new
            // goal is 34, and saved progress 30 becomes floor(30 * 34 / 45) = 22.
            data.infectedKillRewards = inferOldRewardCount(savedGoal);
            data.infectedKillGoal = killGoalForRewards(data.infectedKillRewards);
            // Rescale legacy progress proportionally onto the recomputed goal.
            data.infectedKillProgress = (int) Math.floor((double) savedProgress * data.infectedKillGoal / savedGoal);
        }
        // Clamps progress to one below the goal so a loaded player never sits at or past it; the
        // next kill then earns the reward.
        if (data.infectedKillProgress >= data.infectedKillGoal) {
            data.infectedKillProgress = data.infectedKillGoal - 1;
        }
        data.completedSelections = Math.max(0, tag.m_128451_("CompletedSelections"));
        // When the key is absent, the count is taken from the owned stack total.
        if (!tag.m_128441_("CompletedSelections")) data.completedSelections = data.getOwnedStackCount();
        CompoundTag timersTag = tag.m_128469_("Timers");
        for (String key : timersTag.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            if (id != null) data.timers.put(id, Math.max(0L, timersTag.m_128454_(key)));
        }
        CompoundTag fractionsTag = tag.m_128469_("Fractions");
        for (String key : fractionsTag.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            if (id != null) data.fractions.put(id, Math.max(0.0, fractionsTag.m_128459_(key)));
        }
        return data;
    }

    /**
     * Applies one step of ceil(goal * 1.3) per reward, starting from 20 and capped at
     * Integer.MAX_VALUE: 0 rewards gives 20, 1 gives 26, 2 gives 34 and 3 gives 45. The loop stops
     * early once the cap is reached.
     */
    private static int killGoalForRewards(int rewards) {
        int goal = INITIAL_KILL_GOAL;
        for (int i = 0; i < rewards && goal < Integer.MAX_VALUE; i++) {
            goal = (int)Math.min(Integer.MAX_VALUE, (long)Math.ceil(goal * 1.3));
        }
        return goal;
    }

    // Reward count under the legacy 1.5x curve for an old saved goal.
    private static int inferOldRewardCount(int oldGoal) {
        // Counts 1.5x steps from 20 until reaching oldGoal, so 20 gives 0, 30 gives 1 and 45 gives
        // 2; a goal between steps rounds up, and the count is capped at 64.
        int rewards = 0;
        for (int goal = INITIAL_KILL_GOAL; goal < oldGoal && rewards < 64; goal = (int)Math.min(Integer.MAX_VALUE, (long)Math.ceil(goal * 1.5))) {
            rewards++;
        }
        return rewards;
    }
}
