/*
 * Runs a player's augment cycle over the record from AugmentSavedData: offer picks up to
 * OFFER_SIZE augments of one rarity and stores their ids as a pending offer. select then spends an
 * opportunity on one slot of that offer. Reset, refund, admin and grant paths call onRemoved or
 * onAcquired and change the record. Each calls m_77762_ on the saved data and then tries to open a
 * new offer. Rarity is drawn by rollWeight among rarities that have eligible augments, then
 * distinct augments by selectionWeight.
 */
package net.brivibex.system.augment;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public final class AugmentSelectionService {
	/**
	 * This is the upper bound only; a pool of two eligible augments yields an offer of two.
	 */
	public static final int OFFER_SIZE = 3;

	private AugmentSelectionService() {
	}

	public static List<Augment> offer(ServerPlayer player, boolean replacePending) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		// The stale offer is cleared and saved before throwing, so no offer outlives the last
		// opportunity.
		if (!data.hasSelectionOpportunity()) {
			data.clearPendingOffer();
			savedData.m_77762_();
			throw new IllegalStateException("No augment selection opportunities remain");
		}
		// An existing offer is kept only when its ids still resolve and all share one rarity. Ids
		// that no longer resolve are dropped by resolve, and an empty result counts as not kept,
		// which forces a fresh roll.
		if (data.hasPendingOffer() && !replacePending) {
			List<Augment> pending = resolve(data.getPendingOffer());
			boolean sameRarity = !pending.isEmpty()
					&& pending.stream().map(Augment::rarity).distinct().count() == 1L;
			if (sameRarity)
				return pending;
			data.clearPendingOffer();
			savedData.m_77762_();
		}

		// Only augments that canOffer accepts are grouped, so a rarity with nothing eligible never
		// enters the roll and the chosen pool is never empty.
		Map<AugmentRarity, List<Augment>> byRarity = new EnumMap<>(AugmentRarity.class);
		for (Augment augment : AugmentRegistry.values()) {
			if (augment.canOffer(player, data))
				byRarity.computeIfAbsent(augment.rarity(), ignored -> new ArrayList<>()).add(augment);
		}
		if (byRarity.isEmpty())
			throw new IllegalStateException("No eligible augments remain");

		RandomSource random = player.m_217043_();
		// The EnumMap key set iterates in enum declaration order, which fixes the order of the
		// weighted walk.
		AugmentRarity rarity = takeWeightedRarity(new ArrayList<>(byRarity.keySet()), random);
		List<Augment> pool = byRarity.get(rarity);
		int choiceCount = Math.min(OFFER_SIZE, pool.size());
		List<Augment> selected = new ArrayList<>(choiceCount);
		while (selected.size() < choiceCount) {
			Augment augment = takeWeighted(pool, random);
			selected.add(augment);
			// Removing each drawn augment from the pool keeps the picks distinct and drops its
			// weight from the next draw's total.
			pool.remove(augment);
		}
		data.setPendingOffer(selected.stream().map(Augment::id).toList());
		savedData.m_77762_();
		return selected;
	}

	public static Augment select(ServerPlayer player, int oneBasedIndex) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		List<ResourceLocation> offer = data.getPendingOffer();
		// The index is one-based: with three offered augments, 1 to 3 are valid and 3 reads
		// offer.get(2).
		if (oneBasedIndex < 1 || oneBasedIndex > offer.size())
			throw new IllegalStateException("No augment exists in that choice slot");
		Augment augment = AugmentRegistry.get(offer.get(oneBasedIndex - 1))
				.orElseThrow(() -> new IllegalStateException("The selected augment is no longer registered"));
		// Eligibility is checked again because the record may have changed since the offer was
		// made; a failed check discards the whole offer.
		if (!augment.canOffer(player, data)) {
			data.clearPendingOffer();
			savedData.m_77762_();
			throw new IllegalStateException("The selected augment is no longer eligible");
		}
		// The opportunity is spent before the stack is added, so a failure here leaves owned
		// augments untouched.
		if (!data.consumeOpportunity()) {
			data.clearPendingOffer();
			savedData.m_77762_();
			throw new IllegalStateException("No augment selection opportunities remain");
		}
		int newStack = data.addStack(augment.id());
		data.recordSelection();
		data.clearPendingOffer();
		savedData.m_77762_();
		// onAcquired runs after the record is updated and marked, and gets the stack count that
		// addStack returned.
		augment.onAcquired(player, newStack);
		return augment;
	}

	public static void clear(ServerPlayer player) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		for (ResourceLocation id : new ArrayList<>(data.getOwned().keySet()))
			AugmentRegistry.get(id).ifPresent(augment -> augment.onRemoved(player));
		data.clearOwned();
		data.clearPendingOffer();
		savedData.m_77762_();
	}

	public static void resetAll(ServerPlayer player) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		// Effects are removed while the owned ids are still in the record, because onRemoved is
		// driven by those ids.
		removeAllEffects(player, data);
		data.resetAll();
		savedData.m_77762_();
		createOfferIfPossible(player, data);
	}

	public static int refundAll(ServerPlayer player) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		removeAllEffects(player, data);
		int refunded = data.refundOwnedAugments();
		savedData.m_77762_();
		createOfferIfPossible(player, data);
		return refunded;
	}

	public static int adminAdd(ServerPlayer player, ResourceLocation id) {
		Augment augment = AugmentRegistry.get(id)
				.orElseThrow(() -> new IllegalStateException("Unknown augment id: " + id));
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		if (!augment.canOffer(player, data))
			throw new IllegalStateException("Augment is already at its maximum stack: " + id);
		int stack = data.addStack(id);
		// Clearing the pending offer makes createOfferIfPossible roll a fresh offer that reflects
		// the new stack.
		data.clearPendingOffer();
		savedData.m_77762_();
		augment.onAcquired(player, stack);
		createOfferIfPossible(player, data);
		return stack;
	}

	public static int adminRemove(ServerPlayer player, ResourceLocation id) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		int stacks = data.getStack(id);
		if (stacks <= 0)
			throw new IllegalStateException("Player does not own augment: " + id);
		AugmentRegistry.get(id).ifPresent(augment -> augment.onRemoved(player));
		data.removeOwned(id);
		data.clearPendingOffer();
		savedData.m_77762_();
		createOfferIfPossible(player, data);
		// Returns the stack count held before removal.
		return stacks;
	}

	public static int getStack(ServerPlayer player, ResourceLocation augmentId) {
		return AugmentSavedData.get(player.m_284548_()).getOrCreate(player.m_20148_()).getStack(augmentId);
	}

	public static int grantOpportunities(ServerPlayer player, int amount) {
		AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
		AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
		data.grantOpportunities(amount);
		savedData.m_77762_();
		// An offer is rolled only when none is pending; failures such as no eligible augments are
		// swallowed, and the remaining opportunity count is still returned.
		if (!data.hasPendingOffer()) {
			try {
				offer(player, false);
			} catch (IllegalStateException ignored) {
			}
		}
		return data.getSelectionOpportunities();
	}

	private static void removeAllEffects(ServerPlayer player, AugmentPlayerData data) {
		for (ResourceLocation id : new ArrayList<>(data.getOwned().keySet()))
			AugmentRegistry.get(id).ifPresent(augment -> augment.onRemoved(player));
	}

	private static void createOfferIfPossible(ServerPlayer player, AugmentPlayerData data) {
		// Checking first means offer never reaches its branch that clears the pending offer and
		// throws.
		if (!data.hasSelectionOpportunity())
			return;
		try {
			offer(player, false);
		} catch (IllegalStateException ignored) {
		}
	}

	/**
	 * Walks the pool subtracting weights until the roll goes negative: with weights 5, 3, 2 and a
	 * roll of 6, the remainders are 1 and then -2, so the second augment is taken. The last entry
	 * is returned only if the walk never goes negative.
	 */
	private static Augment takeWeighted(List<Augment> pool, RandomSource random) {
		int totalWeight = pool.stream().mapToInt(Augment::selectionWeight).sum();
		int roll = random.m_188503_(totalWeight);
		for (Augment augment : pool) {
			roll -= augment.selectionWeight();
			if (roll < 0)
				return augment;
		}
		return pool.get(pool.size() - 1);
	}

	/**
	 * Same walk as takeWeighted, over rarity rollWeight instead of augment selectionWeight.
	 */
	private static AugmentRarity takeWeightedRarity(List<AugmentRarity> rarities, RandomSource random) {
		int totalWeight = rarities.stream().mapToInt(AugmentRarity::rollWeight).sum();
		int roll = random.m_188503_(totalWeight);
		for (AugmentRarity rarity : rarities) {
			roll -= rarity.rollWeight();
			if (roll < 0)
				return rarity;
		}
		return rarities.get(rarities.size() - 1);
	}

	private static List<Augment> resolve(List<ResourceLocation> ids) {
		// Keeps the order of the stored ids and drops those with no registered augment.
		return ids.stream().map(AugmentRegistry::get).flatMap(Optional::stream).toList();
	}
}
