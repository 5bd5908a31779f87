/*
 * Keeps one static table of augments keyed by id, filled once by bootstrap and read through get
 * and values. bootstrap builds each entry either with a helper that adds the brivibex namespace or
 * with a dedicated augment class. register checks every entry for a positive weight, a positive
 * stack limit and a unique id before storing it. The table is a LinkedHashMap, so values lists
 * augments in registration order. Attribute augments get a modifier UUID derived from their id, so
 * the same augment always carries the same UUID.
 */
package net.brivibex.system.augment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;

public final class AugmentRegistry {
    /**
     * Insertion-ordered and never cleared; entries are added only through register.
     */
    private static final Map<ResourceLocation, Augment> AUGMENTS = new LinkedHashMap<>();

    private static boolean bootstrapped;

    private AugmentRegistry() {}

    /**
     * The flag is set before any registration, so a second call returns at once and never reaches
     * the duplicate-id check.
     */
    public static void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        // Silver augments.
        register(attribute("second_wind", AugmentRarity.SILVER, 60, 4, () -> Attributes.f_22276_, 4.0, AttributeModifier.Operation.ADDITION, () -> Items.f_42436_));
        register(attribute("quick_step", AugmentRarity.SILVER, 60, () -> Attributes.f_22279_, 0.08, AttributeModifier.Operation.MULTIPLY_BASE, () -> Items.f_42648_));
        register(simple("melee_lifesteal", AugmentRarity.SILVER, 60, () -> Items.f_42592_));
        register(attribute("melee_power", AugmentRarity.SILVER, 60, 4, () -> Attributes.f_22281_, 0.10, AttributeModifier.Operation.MULTIPLY_BASE, () -> Items.f_42425_));
        // Dedicated classes are built with an explicit brivibex ResourceLocation and, here,
        // without a rarity argument.
        register(new OutOfCombatSpeedAugment(new ResourceLocation("brivibex", "out_of_combat_speed"), 60, () -> Items.f_42501_));
        register(simple("efficient_tools", AugmentRarity.SILVER, 60, () -> Items.f_42385_));
        register(attribute("light_armor", AugmentRarity.SILVER, 60, 4, () -> Attributes.f_22284_, 1.0, AttributeModifier.Operation.ADDITION, () -> Items.f_42465_));
        register(simple("experience_boost", AugmentRarity.SILVER, 60, 4, () -> Items.f_42612_));
        register(simple("critical_chance", AugmentRarity.SILVER, 60, 4, () -> Items.f_42484_));
        register(simple("hearty_meals", AugmentRarity.SILVER, 60, () -> Items.f_42580_));
        register(simple("hunger_immunity", AugmentRarity.SILVER, 60, () -> Items.f_42455_));
        register(simple("slow_metabolism", AugmentRarity.SILVER, 60, () -> Items.f_42406_));
        register(new CrisisSurgeAugment(new ResourceLocation("brivibex", "crisis_surge"), 60, () -> Items.f_42747_));
        register(simple("projectile_mastery", AugmentRarity.SILVER, 60, 4, () -> Items.f_42412_));
        register(simple("food_preservation", AugmentRarity.SILVER, 60, () -> Items.f_42677_));
        // Three interaction-range tiers share one class and icon and differ in rarity, weight and
        // amount: 1.0 silver, 2.0 gold and 3.0 diamond.
        register(new InteractionRangeAugment(new ResourceLocation("brivibex", "scope"), AugmentRarity.SILVER, 60, 1.0, () -> Items.f_151059_));
        register(attribute("rapid_strikes", AugmentRarity.SILVER, 60, 4, () -> Attributes.f_22283_, 0.10, AttributeModifier.Operation.MULTIPLY_BASE, () -> Items.f_42402_));
        register(simple("tempered_body", AugmentRarity.SILVER, 60, 4, () -> Items.f_42416_));
        register(attribute("rooted_stance", AugmentRarity.SILVER, 60, 4, () -> Attributes.f_22278_, 0.10, AttributeModifier.Operation.ADDITION, () -> Items.f_42146_));
        register(attribute("good_fortune", AugmentRarity.SILVER, 60, 4, () -> Attributes.f_22286_, 1.0, AttributeModifier.Operation.ADDITION, () -> Items.f_42616_));
        // ForgeMod's attributes are registry objects, which are suppliers themselves, so they are
        // passed without a lambda.
        register(attribute("strong_swimmer", AugmentRarity.SILVER, 60, 4, ForgeMod.SWIM_SPEED, 0.15, AttributeModifier.Operation.MULTIPLY_BASE, () -> Items.f_42528_));
        // Icons need not be unique; this reuses quick_step's icon, and mining_training reuses
        // efficient_tools'. Only ids must differ.
        register(attribute("high_step", AugmentRarity.SILVER, 60, 4, ForgeMod.STEP_HEIGHT_ADDITION, 0.25, AttributeModifier.Operation.ADDITION, () -> Items.f_42648_));
        // MULTIPLY_TOTAL with -0.10 multiplies the final attribute value by 0.9.
        register(attribute("lightweight", AugmentRarity.SILVER, 60, 4, ForgeMod.ENTITY_GRAVITY, -0.10, AttributeModifier.Operation.MULTIPLY_TOTAL, () -> Items.f_42714_));
        register(simple("soft_landing", AugmentRarity.SILVER, 60, 4, () -> Items.f_42129_));
        register(simple("mining_training", AugmentRarity.SILVER, 60, 4, () -> Items.f_42385_));
        register(simple("recovery", AugmentRarity.SILVER, 60, 4, () -> Items.f_42546_));
        // Gold augments.
        register(attribute("heavy_hitter", AugmentRarity.GOLD, 30, () -> Attributes.f_22281_, 0.50, AttributeModifier.Operation.MULTIPLY_BASE, () -> Items.f_42383_));
        register(simple("sure_footing", AugmentRarity.GOLD, 30, () -> Items.f_42463_));
        register(simple("aquatic_adaptation", AugmentRarity.GOLD, 30, () -> Items.f_42716_));
        register(simple("armor_piercing", AugmentRarity.GOLD, 30, () -> Items.f_42386_));
        register(simple("critical_guard", AugmentRarity.GOLD, 30, () -> Items.f_42740_));
        register(simple("critical_damage", AugmentRarity.GOLD, 30, 4, () -> Items.f_42388_));
        register(simple("hunger_healing", AugmentRarity.GOLD, 30, () -> Items.f_42546_));
        register(simple("executioner", AugmentRarity.GOLD, 30, () -> Items.f_42383_));
        register(simple("ambusher", AugmentRarity.GOLD, 30, () -> Items.f_151059_));
        register(simple("blast_padding", AugmentRarity.GOLD, 30, () -> Items.f_41999_));
        register(simple("projectile_ward", AugmentRarity.GOLD, 30, 4, () -> Items.f_42354_));
        register(simple("retaliation", AugmentRarity.GOLD, 30, () -> Items.f_151087_));
        register(simple("scavenger", AugmentRarity.GOLD, 30, () -> Items.f_151058_));
        register(simple("sting_like_a_bee", AugmentRarity.GOLD, 30, () -> Items.f_42412_));
        register(new InteractionRangeAugment(new ResourceLocation("brivibex", "advanced_scope"), AugmentRarity.GOLD, 30, 2.0, () -> Items.f_151059_));
        // Diamond augments.
        register(new JuggernautAugment(new ResourceLocation("brivibex", "juggernaut"), 10, () -> Items.f_42473_));
        register(simple("salamander", AugmentRarity.DIAMOND, 10, () -> Items.f_42542_));
        register(new IronHandAugment(new ResourceLocation("brivibex", "iron_hand"), 10, () -> Items.f_42383_));
        register(new BloodAngelAugment(new ResourceLocation("brivibex", "blood_angel"), 10, () -> Items.f_42686_));
        // MULTIPLY_TOTAL with -0.70 leaves 30% of the final attribute value.
        register(attribute("glass_cannon", AugmentRarity.DIAMOND, 10, () -> Attributes.f_22276_, -0.70, AttributeModifier.Operation.MULTIPLY_TOTAL, () -> Items.f_41904_));
        register(simple("bee_missiles", AugmentRarity.DIAMOND, 10, () -> Items.f_42784_));
        register(simple("king_bee", AugmentRarity.DIAMOND, 10, () -> Items.f_42788_));
        register(simple("float_like_a_butterfly", AugmentRarity.DIAMOND, 10, () -> Items.f_42402_));
        register(new InteractionRangeAugment(new ResourceLocation("brivibex", "premium_scope"), AugmentRarity.DIAMOND, 10, 3.0, () -> Items.f_151059_));
    }

    /**
     * Checks run in order: weight, then stack limit, then id. putIfAbsent leaves the first
     * registration in place when an id repeats, and the repeat is reported by exception. Returns
     * the argument unchanged, typed as it was passed in.
     */
    public static <T extends Augment> T register(T augment) {
        if (augment.selectionWeight() <= 0) {
            throw new IllegalArgumentException("Augment weight must be positive: " + augment.id());
        }
        if (augment.maxStacks() <= 0) {
            throw new IllegalArgumentException("Augment maxStacks must be positive: " + augment.id());
        }
        Augment previous = AUGMENTS.putIfAbsent(augment.id(), augment);
        if (previous != null) throw new IllegalStateException("Duplicate augment id: " + augment.id());
        return augment;
    }

    /**
     * Empty for an unknown id, and for every id before bootstrap has run.
     */
    public static Optional<Augment> get(ResourceLocation id) {
        return Optional.ofNullable(AUGMENTS.get(id));
    }

    /**
     * Copies the values first, so the returned list does not change when later augments are
     * registered.
     */
    public static List<Augment> values() {
        return Collections.unmodifiableList(new ArrayList<>(AUGMENTS.values()));
    }

    /**
     * The modifier UUID is a name-based UUID of the UTF-8 bytes of "augment:" plus the full id,
     * e.g. augment:brivibex:melee_power, so it is the same on every run.
     */
    private static AttributeAugment attribute(String path, AugmentRarity rarity, int weight, int maxStacks, Supplier<Attribute> attribute, double amount, AttributeModifier.Operation operation, Supplier<Item> icon) {
        ResourceLocation id = new ResourceLocation("brivibex", path);
        UUID modifierId = UUID.nameUUIDFromBytes(("augment:" + id).getBytes(StandardCharsets.UTF_8));
        return new AttributeAugment(id, rarity, weight, maxStacks, attribute, modifierId, amount, operation, icon);
    }

    /**
     * Same as above but passes no maxStacks, leaving the stack limit to the shorter
     * AttributeAugment constructor.
     */
    private static AttributeAugment attribute(String path, AugmentRarity rarity, int weight, Supplier<Attribute> attribute, double amount, AttributeModifier.Operation operation, Supplier<Item> icon) {
        ResourceLocation id = new ResourceLocation("brivibex", path);
        UUID modifierId = UUID.nameUUIDFromBytes(("augment:" + id).getBytes(StandardCharsets.UTF_8));
        return new AttributeAugment(id, rarity, weight, attribute, modifierId, amount, operation, icon);
    }

    /**
     * Same pair of overloads for augments without an attribute: with and without an explicit stack
     * limit.
     */
    private static SimpleAugment simple(String path, AugmentRarity rarity, int weight, int maxStacks, Supplier<Item> icon) { return new SimpleAugment(new ResourceLocation("brivibex", path), rarity, weight, maxStacks, icon); }
    private static SimpleAugment simple(String path, AugmentRarity rarity, int weight, Supplier<Item> icon) { return new SimpleAugment(new ResourceLocation("brivibex", path), rarity, weight, icon); }
}
