// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.Item (SRG names, plus Forge's item hooks), for the brivibex mod.
// An item type: stack size, fire resistance, food, crafting remainder; use on a block and mining speed hooks.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Item craftingRemainingItem;
    private final FoodProperties foodProperties;

    /**
     * Durability and fire resistance are not kept; Minecraft's item stores both.
     */
    public Item(Properties properties) {
        this.foodProperties = properties.foodProperties;
        this.maxStackSize = properties.maxStackSize;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    // getMaxStackSize
    public int m_41459_() {
        return maxStackSize;
    }

    // getFoodProperties
    public FoodProperties m_41473_() {
        return foodProperties;
    }

    // Forge: the food this stack gives to that entity
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return m_41473_();
    }

    // Forge: the item left behind when this one is used up in crafting or as fuel
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }

    // useOn: nothing happens by default
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    // getDestroySpeed
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    // isCorrectToolForDrops
    public boolean m_8096_(BlockState state) {
        return false;
    }

    @Override
    public String toString() {
        // Gives the full id with namespace; Minecraft gives only the path.
        return String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;
        Item craftingRemainingItem;
        FoodProperties foodProperties;

        // food
        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        // stacksTo
        public Properties m_41487_(int size) {
            if (maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = size;
            return this;
        }

        // durability: damageable items do not stack
        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        // fireResistant
        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }
    }
}
