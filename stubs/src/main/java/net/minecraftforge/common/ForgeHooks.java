// Stand-in of Forge 1.20.1 net.minecraftforge.common.ForgeHooks, for the brivibex mod.
// Furnace burn times (vanilla fuel list by item id) and the attribute suppliers that mods give in
// EntityAttributeCreationEvent (DefaultAttributes reads getAttributesView()).
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();
    // Vanilla AbstractFurnaceBlockEntity.getFuel() values for single items.
    private static final Map<String, Integer> FUEL = Map.ofEntries(
            Map.entry("lava_bucket", 20000), Map.entry("coal_block", 16000), Map.entry("dried_kelp_block", 4001),
            Map.entry("blaze_rod", 2400), Map.entry("coal", 1600), Map.entry("charcoal", 1600),
            Map.entry("bookshelf", 300), Map.entry("chiseled_bookshelf", 300), Map.entry("lectern", 300),
            Map.entry("note_block", 300), Map.entry("jukebox", 300), Map.entry("chest", 300),
            Map.entry("trapped_chest", 300), Map.entry("crafting_table", 300), Map.entry("daylight_detector", 300),
            Map.entry("bow", 300), Map.entry("crossbow", 300), Map.entry("fishing_rod", 300), Map.entry("ladder", 300),
            Map.entry("barrel", 300), Map.entry("cartography_table", 300), Map.entry("fletching_table", 300),
            Map.entry("smithing_table", 300), Map.entry("loom", 300), Map.entry("composter", 300),
            Map.entry("mangrove_roots", 300), Map.entry("bamboo_mosaic", 300), Map.entry("bamboo_block", 300),
            Map.entry("stick", 100), Map.entry("bowl", 100), Map.entry("dead_bush", 100), Map.entry("azalea", 100),
            Map.entry("flowering_azalea", 100), Map.entry("bamboo", 50), Map.entry("scaffolding", 50));

    private ForgeHooks() {
    }

    /**
     * Forge first asks the item itself, then posts FurnaceFuelBurnTimeEvent, and otherwise uses
     * vanilla's fuel map, which is partly built from item tags; here recipeType is ignored, items
     * outside the minecraft namespace give 0, and the time comes only from the id's path, so
     * oak_planks matches _planks and gives 300.
     */
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null || !id.m_135827_().equals("minecraft")) {
            return 0;
        }
        String path = id.m_135815_();
        Integer exact = FUEL.get(path);
        if (exact != null) {
            return exact;
        }
        // Nether wood does not burn.
        if (path.startsWith("crimson_") || path.startsWith("warped_")) {
            return 0;
        }
        if (path.endsWith("_hanging_sign")) {
            return 800;
        }
        if (path.endsWith("_boat") || path.endsWith("_raft")) {
            return 1200;
        }
        if (path.endsWith("_planks") || path.endsWith("_log") || path.endsWith("_wood") || path.endsWith("_stairs") && isWood(path)
                || path.endsWith("_fence") && !path.startsWith("nether_brick") || path.endsWith("_fence_gate")
                || path.endsWith("_pressure_plate") && isWood(path) || path.endsWith("_trapdoor") && isWood(path)
                || path.endsWith("_banner")) {
            return 300;
        }
        if (path.endsWith("_slab") && isWood(path)) {
            return 150;
        }
        if (path.startsWith("wooden_") || path.endsWith("_sign") || path.endsWith("_door") && isWood(path)) {
            return 200;
        }
        if (path.endsWith("_wool") || path.endsWith("_sapling") || path.endsWith("_button") && isWood(path)) {
            return 100;
        }
        return path.endsWith("_carpet") ? 67 : 0;
    }

    private static boolean isWood(String path) {
        for (String wood : new String[] {"oak_", "spruce_", "birch_", "jungle_", "acacia_", "dark_oak_", "mangrove_", "cherry_", "bamboo_"}) {
            if (path.startsWith(wood)) {
                return true;
            }
        }
        return false;
    }

    // Posts EntityAttributeCreationEvent on the mod buses and keeps what the mods put.
    public static void modifyAttributes() {
        // Forge also posts EntityAttributeModificationEvent so mods can add attributes to existing
        // entity types; only the creation event is posted here.
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new HashMap<>();
        ModLoader.postEvent(new EntityAttributeCreationEvent(created));
        FORGE_ATTRIBUTES.putAll(created);
    }

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }
}
