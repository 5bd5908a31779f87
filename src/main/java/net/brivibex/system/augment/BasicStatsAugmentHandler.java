/*
 * Forge handlers that scale server-player event amounts by augment stacks read through
 * AugmentSelectionService.getStack. For damage of type DamageTypes.f_268671_, onHurt applies
 * SOFT_LANDING and, if the BUTTERFLY_BEE set is active, halves the amount and marks the player in
 * SUPPRESS_FALL_STAGGER. The next end-phase player tick consumes that mark and zeroes f_20916_ and
 * f_20917_, and logout drops it. Login and clone handlers remove the modifier with id
 * LEGACY_TEMPERED_BODY_MODIFIER from attribute f_22285_.
 */
package net.brivibex.system.augment;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BasicStatsAugmentHandler {
	public static final ResourceLocation SOFT_LANDING = id("soft_landing");
	public static final ResourceLocation MINING_TRAINING = id("mining_training");
	public static final ResourceLocation RECOVERY = id("recovery");
	public static final ResourceLocation TEMPERED_BODY = id("tempered_body");
	private static final UUID LEGACY_TEMPERED_BODY_MODIFIER = UUID
			.nameUUIDFromBytes(("augment:" + TEMPERED_BODY).getBytes(StandardCharsets.UTF_8));
	private static final Set<UUID> SUPPRESS_FALL_STAGGER = new HashSet<>();

	private BasicStatsAugmentHandler() {
	}

	@SubscribeEvent
	public static void onHurt(LivingHurtEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (!event.getSource().m_276093_(DamageTypes.f_268671_))
			return;
		int stacks = AugmentSelectionService.getStack(player, SOFT_LANDING);
		if (stacks > 0)
			event.setAmount(event.getAmount() * (1.0F - 0.15F * stacks));
		if (AugmentSetRegistry.isActive(player, AugmentSetRegistry.BUTTERFLY_BEE)) {
			// This applies after SOFT_LANDING, so the factors multiply: 10 damage with 2 stacks
			// and the set becomes 10 × 0.70 × 0.5 = 3.5.
			event.setAmount(event.getAmount() * 0.5F);
			// The player is marked only when damage remains, so a fully cancelled hit leaves
			// f_20916_ and f_20917_ alone.
			if (event.getAmount() > 0.0F)
				SUPPRESS_FALL_STAGGER.add(player.m_20148_());
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Set.remove returns true only for a marked player, so each mark resets the fields in
		// exactly one end-phase tick.
		if (event.phase != TickEvent.Phase.END
				|| !(event.player instanceof ServerPlayer player)
				|| !SUPPRESS_FALL_STAGGER.remove(player.m_20148_()))
			return;
		player.f_20916_ = 0;
		player.f_20917_ = 0;
	}

	/**
	 * LOWEST priority makes this run after handlers at higher priorities, so it scales whatever
	 * amount they leave.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void reduceFinalDamage(LivingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0.0F)
			return;
		// Stacks above 4 add nothing: 3 stacks give a factor of 0.88, so 12 damage becomes 10.56,
		// and the largest cut is 16%.
		int stacks = Math.min(4, AugmentSelectionService.getStack(player, TEMPERED_BODY));
		if (stacks > 0)
			event.setAmount(event.getAmount() * (1.0F - stacks * 0.04F));
	}

	@SubscribeEvent
	public static void removeLegacyToughnessOnLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			removeLegacyToughness(player);
	}

	@SubscribeEvent
	public static void removeLegacyToughnessOnClone(PlayerEvent.Clone event) {
		if (event.getEntity() instanceof ServerPlayer player)
			removeLegacyToughness(player);
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Removing the mark on logout stops it from lingering until the player's next end-phase
		// tick.
		SUPPRESS_FALL_STAGGER.remove(event.getEntity().m_20148_());
	}

	@SubscribeEvent
	public static void onHeal(LivingHealEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		int stacks = AugmentSelectionService.getStack(player, RECOVERY);
		// Each stack adds 10% to healing: with 3 stacks, 4 health becomes 5.2.
		if (stacks > 0)
			event.setAmount(event.getAmount() * (1.0F + 0.10F * stacks));
	}

	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		int stacks = AugmentSelectionService.getStack(player, MINING_TRAINING);
		if (stacks > 0)
			event.setNewSpeed(event.getNewSpeed() * (1.0F + 0.10F * stacks));
	}

	private static ResourceLocation id(String path) {
		return new ResourceLocation("brivibex", path);
	}

	private static void removeLegacyToughness(ServerPlayer player) {
		AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
		// The null check covers entities without this attribute; removal is by UUID only.
		if (toughness != null)
			toughness.m_22120_(LEGACY_TEMPERED_BODY_MODIFIER);
	}
}
