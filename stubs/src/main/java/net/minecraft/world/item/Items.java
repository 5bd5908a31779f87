// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.Items (SRG names), for the brivibex mod.
// The vanilla items the mod names; each registers itself under its vanilla id in ForgeRegistries.ITEMS.
// Blocks' items are plain items here (they are only shown or matched, never placed); foods as in vanilla
// (nutrition, saturation), their effects left out.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42329_ = register("dirt", new Item(new Item.Properties()));
    public static final Item f_41904_ = register("glass", new Item(new Item.Properties()));
    public static final Item f_41999_ = register("obsidian", new Item(new Item.Properties()));
    public static final Item f_42129_ = register("hay_block", new Item(new Item.Properties()));
    public static final Item f_42146_ = register("anvil", new Item(new Item.Properties()));
    /**
     * Armour here is a plain item with durability only, so it stacks to 1 but has no equipment
     * slot or protection, unlike vanilla's ArmorItem.
     */
    public static final Item f_42354_ = register("turtle_helmet", new Item(new Item.Properties().m_41503_(275)));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42384_ = register("iron_shovel", new ShovelItem(Tiers.IRON, 1.5F, -3.0F, new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    public static final Item f_42387_ = register("iron_hoe", new HoeItem(Tiers.IRON, -2, -1.0F, new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(food(5, 0.6F))));
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42425_ = register("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties()));
    /**
     * Vanilla also marks this food as always edible and gives the item epic rarity; neither is set
     * here.
     */
    public static final Item f_42436_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41489_(food(4, 1.2F))));
    /**
     * Vanilla gives the milk bucket an empty bucket as its crafting remainder; none is set here,
     * so getCraftingRemainingItem gives the empty stack.
     */
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42463_ = register("leather_boots", new Item(new Item.Properties().m_41503_(65)));
    public static final Item f_42465_ = register("chainmail_chestplate", new Item(new Item.Properties().m_41503_(240)));
    public static final Item f_42473_ = register("diamond_chestplate", new Item(new Item.Properties().m_41503_(528)));
    public static final Item f_42484_ = register("flint", new Item(new Item.Properties()));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42501_ = register("sugar", new Item(new Item.Properties()));
    public static final Item f_42528_ = register("tropical_fish", new Item(new Item.Properties().m_41489_(food(1, 0.1F))));
    public static final Item f_42542_ = register("magma_cream", new Item(new Item.Properties()));
    public static final Item f_42546_ = register("glistering_melon_slice", new Item(new Item.Properties()));
    /**
     * Vanilla flags cooked beef and rotten flesh as meat; that flag is not set on either food
     * here.
     */
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties().m_41489_(food(8, 0.8F))));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties().m_41489_(food(4, 0.1F))));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42592_ = register("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42648_ = register("rabbit_foot", new Item(new Item.Properties()));
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties().m_41489_(food(6, 1.2F))));
    public static final Item f_42680_ = register("player_head", new Item(new Item.Properties()));
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties()));
    public static final Item f_42714_ = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item f_42716_ = register("heart_of_the_sea", new Item(new Item.Properties()));
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41503_(336)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42784_ = register("honeycomb", new Item(new Item.Properties()));
    public static final Item f_42788_ = register("honey_block", new Item(new Item.Properties()));
    public static final Item f_151058_ = register("bundle", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_151059_ = register("spyglass", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_151087_ = register("pointed_dripstone", new Item(new Item.Properties()));

    static {
        // Unlike vanilla, the zombie spawn egg gets no constant, so it can be found only through
        // ForgeRegistries.ITEMS, and it is built without the two egg colours vanilla passes.
        register("zombie_spawn_egg", new SpawnEggItem(net.minecraft.world.entity.EntityType.f_20501_, new Item.Properties()));
    }

    private Items() {
    }

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
