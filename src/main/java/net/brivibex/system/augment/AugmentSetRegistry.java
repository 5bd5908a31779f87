/*
 * Defines augment sets, groups of two or more augment ids that are active only when a player has
 * every member. isActive queries the stack of each component through
 * AugmentSelectionService.getStack. setsContaining searches only the SETS list, which holds
 * BUTTERFLY_BEE and GOURMET.
 */
package net.brivibex.system.augment;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AugmentSetRegistry {
	public static final ResourceLocation FLOAT_LIKE_A_BUTTERFLY = id("float_like_a_butterfly");
	public static final ResourceLocation STING_LIKE_A_BEE = id("sting_like_a_bee");
	public static final AugmentSet BUTTERFLY_BEE = new AugmentSet(id("butterfly_bee"),
			List.of(FLOAT_LIKE_A_BUTTERFLY, STING_LIKE_A_BEE));
	public static final AugmentSet GOURMET = new AugmentSet(id("gourmet"),
			List.of(SurvivalAugmentHandler.HUNGER_IMMUNITY,
					SurvivalAugmentHandler.HUNGER_HEALING,
					SurvivalAugmentHandler.HEARTY_MEALS));
	/**
	 * setsContaining searches only this list; a set left out of it can still be checked with
	 * isActive.
	 */
	private static final List<AugmentSet> SETS = List.of(BUTTERFLY_BEE, GOURMET);

	private AugmentSetRegistry() {
	}

	public static boolean isActive(ServerPlayer player, AugmentSet set) {
		// Each component needs a stack above zero; one missing member makes the set inactive.
		return set.components().stream()
				.allMatch(id -> AugmentSelectionService.getStack(player, id) > 0);
	}

	public static List<AugmentSet> setsContaining(ResourceLocation augmentId) {
		return SETS.stream().filter(set -> set.components().contains(augmentId)).toList();
	}

	private static ResourceLocation id(String path) {
		return new ResourceLocation("brivibex", path);
	}

	public record AugmentSet(ResourceLocation id, List<ResourceLocation> components) {
		public AugmentSet {
			// List.copyOf gives an unmodifiable copy and throws on null elements; fewer than two
			// components is rejected.
			components = List.copyOf(components);
			if (components.size() < 2)
				throw new IllegalArgumentException("An augment set needs 2+ components");
		}

		/**
		 * Example: a set with id brivibex:gourmet gives the key
		 * "augment_set.brivibex.gourmet.name".
		 */
		public String nameKey() {
			return "augment_set." + id.m_135827_() + "." + id.m_135815_() + ".name";
		}
	}
}
