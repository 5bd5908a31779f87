/*
 * Holds the deferred register for this mod's global loot modifier codecs and exposes the Lost
 * Cities TACZ codec as a registry object.
 */
package net.brivibex.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {
    /**
     * Codecs are registered under the mod namespace; the loot modifier JSON refers to this one as
     * brivibex:lost_cities_tacz_loot.
     */
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "brivibex");

    /**
     * LostCitiesTaczLootModifier.codec() returns this object's value.
     */
    public static final RegistryObject<Codec<LostCitiesTaczLootModifier>> LOST_CITIES_TACZ =
            MODIFIERS.register("lost_cities_tacz_loot", () -> LostCitiesTaczLootModifier.CODEC);

    private ModLootModifiers() {
    }

    /**
     * Attaches the register to the given bus; until this runs, LOST_CITIES_TACZ has no value to
     * resolve.
     */
    public static void register(IEventBus bus) {
        MODIFIERS.register(bus);
    }
}
