// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.loot.predicates.LootItemCondition, for the brivibex mod.
// A test on a loot roll (see IGlobalLootModifier.LOOT_CONDITIONS_CODEC for the kinds read from JSON).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
}
