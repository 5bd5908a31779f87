// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootContext (SRG names, plus Forge's queried
// table id), for the brivibex mod. One loot roll: the level, its random, its parameters and the table asked for.
// Built directly from its parts (Minecraft builds it from LootParams).
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;
    private ResourceLocation queriedLootTableId;

    public LootContext(ServerLevel level, RandomSource random, Map<LootContextParam<?>, Object> params, ResourceLocation queriedLootTableId) {
        this.level = level;
        this.random = random;
        this.params = Map.copyOf(params);
        this.queriedLootTableId = queriedLootTableId;
    }

    // getRandom
    public RandomSource m_230907_() {
        return random;
    }

    // getLevel
    public ServerLevel m_78952_() {
        return level;
    }

    // getParamOrNull
    @SuppressWarnings("unchecked")
    public <T> T m_78953_(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }

    public void setQueriedLootTableId(ResourceLocation id) {
        if (queriedLootTableId == null && id != null) {
            queriedLootTableId = id;
        }
    }
}
