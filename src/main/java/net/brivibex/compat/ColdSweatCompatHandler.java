/*
 * On the client only, and only when Cold Sweat is loaded, sets Cold Sweat's temperature units to
 * the enum constant "C" and turns on the body readout and world gauge settings, all through
 * reflection. Each value is written to both the ClientSettingsConfig spec and the cached
 * ConfigSettings, and then writeAndSave persists the client config. The work is queued with
 * enqueueWork, so it runs on the main thread rather than during parallel setup. Any failure stops
 * the remaining steps and is logged as a warning.
 */
package net.brivibex.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.brivibex.BriviBex;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT means this subscriber is registered only on the physical client; a dedicated server
 * never runs it.
 */
@Mod.EventBusSubscriber(
        modid = "brivibex",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public final class ColdSweatCompatHandler {
    private static final String CLIENT_CONFIG =
            "com.momosoftworks.coldsweat.config.spec.ClientSettingsConfig";
    private static final String CONFIG_SETTINGS =
            "com.momosoftworks.coldsweat.config.ConfigSettings";
    private static final String TEMPERATURE_UNITS =
            "com.momosoftworks.coldsweat.api.util.Temperature$Units";

    private ColdSweatCompatHandler() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Checking before queueing means no reflective lookup is ever tried when Cold Sweat is
        // missing.
        if (!ModList.get().isLoaded("cold_sweat")) {
            return;
        }

        event.enqueueWork(ColdSweatCompatHandler::enableCelsius);
    }

    private static void enableCelsius() {
        try {
            Class<?> clientConfig = Class.forName(CLIENT_CONFIG);
            Field useCelsiusField = clientConfig.getField("USE_CELSIUS");
            Object useCelsiusSetting = useCelsiusField.get(null);
            invokeSingleArgument(useCelsiusSetting, "set", true);

            Class<?> units = Class.forName(TEMPERATURE_UNITS);
            // asSubclass throws ClassCastException if Temperature$Units is not an enum, and
            // valueOf throws IllegalArgumentException if it has no constant named "C". Both are
            // RuntimeExceptions, so the catch below turns them into the warning.
            Object celsius = Enum.valueOf(
                    units.asSubclass(Enum.class),
                    "C");
            Class<?> configSettings = Class.forName(CONFIG_SETTINGS);
            Object unitsSetting = configSettings.getField("UNITS").get(null);
            invokeSingleArgument(unitsSetting, "set", celsius);

            // Enable the body temperature readout and world temperature gauge,
            // both in the client config and in the cached settings.
            setBooleanField(clientConfig, "SHOW_BODY_TEMP_READOUT", true);
            setBooleanField(clientConfig, "SHOW_WORLD_TEMP_GAUGE", true);
            invokeSingleArgument(
                    configSettings.getField("BODY_READOUT_ENABLED")
                            .get(null),
                    "set",
                    true);
            invokeSingleArgument(
                    configSettings.getField("WORLD_GAUGE_ENABLED")
                            .get(null),
                    "set",
                    true);

            // writeAndSave is static, hence the null receiver. It is reached only if every earlier
            // set succeeded, so a failure partway through leaves the earlier in-memory changes
            // unsaved.
            Method save = clientConfig.getMethod("writeAndSave");
            save.invoke(null);

            BriviBex.LOGGER.info(
                    "Cold Sweat compatibility: Celsius enabled for HUD, items, "
                            + "environment, and objects");
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            BriviBex.LOGGER.warn(
                    "Cold Sweat is installed, but its Celsius preference "
                            + "could not be applied",
                    error);
        }
    }

    /**
     * Invokes the first public method with this name and exactly one parameter. The order of
     * getMethods is not fixed, so overloads with one parameter each are ambiguous. A boolean
     * argument arrives boxed as Boolean, and Method.invoke unboxes it for a boolean parameter.
     */
    private static void invokeSingleArgument(Object target,
                                             String name,
                                             Object arg)
            throws ReflectiveOperationException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)
                    && method.getParameterCount() == 1) {
                method.invoke(target, arg);
                return;
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    /**
     * Reads the static setting object from the named public field and calls its one-argument
     * "set"; it is used for both display flags.
     */
    private static void setBooleanField(Class<?> owner,
                                        String fieldName,
                                        boolean value)
            throws ReflectiveOperationException {
        Object setting = owner.getField(fieldName).get(null);
        invokeSingleArgument(setting, "set", value);
    }
}
