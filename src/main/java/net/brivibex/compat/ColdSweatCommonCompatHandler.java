/*
 * Sets Cold Sweat's REQUIRE_THERMOMETER setting to false in two places, the ItemSettingsConfig
 * spec and the cached ConfigSettings copy, and then calls the config's static save. All access
 * goes through reflection by class name, so nothing here links to Cold Sweat at compile time. The
 * routine runs once after mod loading completes, queued with enqueueWork onto the main thread, and
 * again before every server start. It does nothing when Cold Sweat is absent, and any reflective
 * failure becomes a warning.
 */
package net.brivibex.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.brivibex.BriviBex;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ColdSweatCommonCompatHandler {
    private static final String CONFIG_SETTINGS =
            "com.momosoftworks.coldsweat.config.ConfigSettings";
    private static final String ITEM_CONFIG =
            "com.momosoftworks.coldsweat.config.spec.ItemSettingsConfig";

    private ColdSweatCommonCompatHandler() {
    }

    /**
     * FMLLoadCompleteEvent is posted on the MOD bus, so it needs this nested subscriber; the outer
     * class listens on the FORGE bus for server events.
     */
    @Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void onLoadComplete(FMLLoadCompleteEvent event) {
            event.enqueueWork(ColdSweatCommonCompatHandler::showTemperatureWithoutThermometer);
        }
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Reapply the setting immediately before each world starts.
        showTemperatureWithoutThermometer();
    }

    private static void showTemperatureWithoutThermometer() {
        // Returning early here means Class.forName is never tried without Cold Sweat, so no
        // warning is logged on every start.
        if (!ModList.get().isLoaded("cold_sweat")) {
            return;
        }

        try {
            Class<?> itemConfig = Class.forName(ITEM_CONFIG);
            Object requireThermometer = itemConfig.getField("REQUIRE_THERMOMETER").get(null);
            // The spec value and the ConfigSettings value are separate objects, and both are set
            // before save is called.
            invokeSet(requireThermometer, false);

            Class<?> configSettings = Class.forName(CONFIG_SETTINGS);
            Field cachedRequire = configSettings.getField("REQUIRE_THERMOMETER");
            invokeSet(cachedRequire.get(null), false);

            itemConfig.getMethod("save").invoke(null);
            BriviBex.LOGGER.info(
                    "Cold Sweat compatibility: survival temperature display "
                            + "no longer requires a thermometer");
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            // Because LinkageError and RuntimeException are caught too, a missing class, a renamed
            // field or a changed signature only logs this warning. Any set that already succeeded
            // stays applied, but save is skipped if an earlier step failed.
            BriviBex.LOGGER.warn(
                    "Cold Sweat is installed, but survival temperature "
                            + "visibility could not be enabled",
                    error);
        }
    }

    /**
     * Calls the first public one-argument method named "set". getMethods returns methods in no
     * fixed order, so if the type has several one-argument "set" overloads, which one runs is not
     * fixed. Throws NoSuchMethodException if there is none, and the caller turns that into a
     * warning.
     */
    private static void invokeSet(Object target, Object value)
            throws ReflectiveOperationException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("set")
                    && method.getParameterCount() == 1) {
                method.invoke(target, value);
                return;
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + ".set");
    }
}
