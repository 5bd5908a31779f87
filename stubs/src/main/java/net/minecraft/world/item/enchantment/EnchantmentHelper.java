// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.enchantment.EnchantmentHelper (SRG names), for the brivibex mod.
// Reads enchantment levels from a stack's Enchantments list, or the best over an entity's equipment.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    // getItemEnchantmentLevel
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_() || stack.m_41783_() == null) {
            return 0;
        }
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        ListTag list = stack.m_41783_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) {
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
            }
        }
        return 0;
    }

    // getEnchantmentLevel(enchantment, entity): highest over all equipment slots
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        // Checks every slot; vanilla checks only the enchantment's own slots.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            best = Math.max(best, m_44843_(enchantment, entity.m_6844_(slot)));
        }
        return best;
    }
}
