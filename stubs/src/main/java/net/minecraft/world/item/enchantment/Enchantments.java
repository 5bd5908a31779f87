// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantments (SRG names), for the brivibex mod.
// The vanilla enchantments the mod names; each registers itself under its vanilla id in ForgeRegistries.ENCHANTMENTS.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Enchantments {
    public static final Enchantment f_44971_ = register("aqua_affinity", new Enchantment());
    public static final Enchantment f_44982_ = register("looting", new Enchantment());
    public static final Enchantment f_44984_ = register("efficiency", new Enchantment());
    public static final Enchantment f_44987_ = register("fortune", new Enchantment());

    private Enchantments() {
    }

    private static Enchantment register(String name, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }
}
