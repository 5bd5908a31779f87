// Stand-in of TaCZ (Timeless and Classics Zero) com.tacz.guns.GunMod, for the brivibex mod.
// The mod's entry point, constructed by ModLoader only when a caller declares "tacz": it registers the two
// items the brivibex mod looks up, tacz:ammo and tacz:modern_kinetic_gun (which ammo or gun a stack is lives
// in its NBT, as in TaCZ).
package com.tacz.guns;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class GunMod {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tacz");

    static {
        ITEMS.register("ammo", () -> new Item(new Item.Properties()));
        ITEMS.register("modern_kinetic_gun", () -> new Item(new Item.Properties().m_41487_(1)));
    }

    public GunMod() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
