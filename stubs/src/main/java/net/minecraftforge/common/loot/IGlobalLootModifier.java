// Stand-in of Forge 1.20.1 net.minecraftforge.common.loot.IGlobalLootModifier, for the brivibex mod.
// A change applied to every loot roll. DIRECT_CODEC reads a modifier JSON by its "type" (a codec registered in
// GLOBAL_LOOT_MODIFIER_SERIALIZERS); conditions read are minecraft:random_chance and forge:loot_table_id.
package net.minecraftforge.common.loot;

import java.util.List;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public interface IGlobalLootModifier {
    /**
     * Forge reads any loot condition the game defines; this stub knows only random_chance, tested
     * against the context's random float, and forge:loot_table_id, and gives an error for any
     * other condition.
     */
    Codec<LootItemCondition> CONDITION_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<LootItemCondition, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.STRING.fieldOf("condition").decode(ops, input).flatMap(type -> switch (type) {
                case "minecraft:random_chance" -> Codec.FLOAT.fieldOf("chance").decode(ops, input)
                        .map(chance -> (LootItemCondition) context -> context.m_230907_().m_188501_() < chance);
                case "forge:loot_table_id" -> Codec.STRING.fieldOf("loot_table_id").decode(ops, input)
                        .map(id -> (LootItemCondition) context -> new ResourceLocation(id).equals(context.getQueriedLootTableId()));
                default -> DataResult.<LootItemCondition>error(() -> "Unsupported loot condition " + type);
            }).map(condition -> Pair.of(condition, input));
        }
    };

    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<LootItemCondition[], T>> decode(DynamicOps<T> ops, T input) {
            return CONDITION_CODEC.listOf().parse(ops, input)
                    .map((List<LootItemCondition> list) -> Pair.of(list.toArray(new LootItemCondition[0]), input));
        }
    };

    Codec<IGlobalLootModifier> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<IGlobalLootModifier, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.STRING.fieldOf("type").decode(ops, input).flatMap(type -> {
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get()
                        .getValue(new ResourceLocation(type));
                if (codec == null) {
                    return DataResult.error(() -> "Unknown loot modifier type " + type);
                }
                return codec.parse(ops, input).map(modifier -> Pair.of((IGlobalLootModifier) modifier, input));
            });
        }
    };

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
