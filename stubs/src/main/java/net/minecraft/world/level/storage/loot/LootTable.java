// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootTable (SRG names), for the brivibex mod.
// Rolls the pools of a loot table JSON (item and empty entries by weight, constant or uniform rolls,
// set_count), splits stacks to their size limit, then lets every global loot modifier change the result.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    private final ResourceLocation id;
    private final JsonObject json;
    private final LootModifierManager modifiers;

    LootTable(ResourceLocation id, JsonObject json, LootModifierManager modifiers) {
        this.id = id;
        this.json = json;
        this.modifiers = modifiers;
    }

    // getRandomItems
    public ObjectArrayList<ItemStack> m_230922_(LootContext context) {
        RandomSource random = context.m_230907_();
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        if (json.has("pools")) {
            for (JsonElement poolElement : json.getAsJsonArray("pools")) {
                JsonObject pool = poolElement.getAsJsonObject();
                int rolls = number(pool.get("rolls"), random);
                for (int i = 0; i < rolls; i++) {
                    ItemStack stack = pick(pool, random);
                    while (!stack.m_41619_()) {
                        loot.add(stack.m_41620_(stack.m_41741_()));
                    }
                }
            }
        }
        context.setQueriedLootTableId(id);
        for (IGlobalLootModifier modifier : modifiers.getAllLootMods()) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    private static ItemStack pick(JsonObject pool, RandomSource random) {
        int total = 0;
        for (JsonElement entry : pool.getAsJsonArray("entries")) {
            total += weight(entry.getAsJsonObject());
        }
        if (total <= 0) {
            return ItemStack.f_41583_;
        }
        int roll = random.m_188503_(total);
        for (JsonElement element : pool.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            roll -= weight(entry);
            if (roll < 0) {
                // Tag, loot_table and other entry types give nothing here, and entry conditions
                // are never tested, while Minecraft expands those entries and skips ones whose
                // conditions fail.
                if (!"minecraft:item".equals(entry.get("type").getAsString())) {
                    return ItemStack.f_41583_;
                }
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item);
                if (entry.has("functions")) {
                    for (JsonElement function : entry.getAsJsonArray("functions")) {
                        JsonObject f = function.getAsJsonObject();
                        if ("minecraft:set_count".equals(f.get("function").getAsString())) {
                            // Only set_count is run, ignoring its add flag and conditions, whereas
                            // Minecraft applies every listed function.
                            stack.m_41764_(number(f.get("count"), random));
                        }
                    }
                }
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    /** A number provider: a constant, or {min, max} rolled uniformly. */
    private static int number(JsonElement value, RandomSource random) {
        if (value == null) {
            return 1;
        }
        if (value.isJsonPrimitive()) {
            return Math.round(value.getAsFloat());
        }
        JsonObject range = value.getAsJsonObject();
        float min = range.get("min").getAsFloat();
        float max = range.get("max").getAsFloat();
        // Minecraft draws an integer between the rounded bounds with equal odds; rounding a float
        // here makes each end half as likely.
        return Math.round(min + random.m_188501_() * (max - min));
    }
}
