/*
 * Sets the BUILDING_WITHOUT_LOOT_CHANCE and CHEST_WITHOUT_LOOT_CHANCE fields to 0 on every profile
 * in Lost Cities' static STANDARD_PROFILES map, using reflection. This runs after mod loading
 * completes and again before each server start, and only when Lost Cities is loaded. Writing 0
 * again on a later run changes nothing. Reflective failures become a warning.
 */
package net.brivibex.compat;

import java.lang.reflect.Field;
import java.util.Map;

import net.brivibex.BriviBex;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;

@Mod.EventBusSubscriber(
        modid = "brivibex",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class LostCitiesCompatHandler {
    private LostCitiesCompatHandler() {
    }

    /**
     * FMLLoadCompleteEvent is posted on the MOD bus, so it needs its own nested subscriber.
     */
    @Mod.EventBusSubscriber(
            modid = "brivibex",
            bus = Mod.EventBusSubscriber.Bus.MOD
    )
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void onLoadComplete(FMLLoadCompleteEvent event) {
            event.enqueueWork(LostCitiesCompatHandler::applyChestCompatibility);
        }
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Applied again before each server start; setting the value twice is harmless.
        applyChestCompatibility();
    }

    private static void applyChestCompatibility() {
        if (!ModList.get().isLoaded("lostcities")) {
            return;
        }

        try {
            Class<?> profileSetup = Class.forName("mcjty.lostcities.config.ProfileSetup");
            Object value = profileSetup.getField("STANDARD_PROFILES").get(null);
            // A null value or a non-Map value returns quietly, with no info or warning logged.
            if (!(value instanceof Map<?, ?> profiles)) {
                return;
            }

            // A missing field on one profile throws out of this loop. Profiles already adjusted
            // keep their zeroed values, and the warning is logged instead of the info line.
            for (Object profile : profiles.values()) {
                adjustProfile(profile);
            }

            // The count is the map size, so it includes any null profiles that adjustProfile
            // skipped.
            BriviBex.LOGGER.info(
                    "Lost Cities compatibility: loot enabled for every "
                            + "generated building chest ({} profiles)",
                    profiles.size());
        } catch (ReflectiveOperationException | LinkageError error) {
            BriviBex.LOGGER.warn(
                    "Could not apply Lost Cities chest chance compatibility",
                    error);
        }
    }

    /**
     * Null map values are skipped, so they don't stop the loop.
     */
    private static void adjustProfile(Object profile)
            throws ReflectiveOperationException {
        if (profile == null) {
            return;
        }

        setFailureChance(profile, "BUILDING_WITHOUT_LOOT_CHANCE", 0.0F);
        setFailureChance(profile, "CHEST_WITHOUT_LOOT_CHANCE", 0.0F);
    }

    private static void setFailureChance(Object profile,
                                         String fieldName,
                                         float failureChance)
            throws ReflectiveOperationException {
        // getField finds only public fields, including inherited ones, and the float is written on
        // this profile object.
        Field field = profile.getClass().getField(fieldName);
        field.setFloat(profile, failureChance);
    }
}
