// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantment, for the brivibex mod.
// An enchantment kind; stacks store it by its registry id (see ItemStack.enchant, EnchantmentHelper).
package net.minecraft.world.item.enchantment;

public class Enchantment {
    protected Enchantment() {
    }
}
