// Stand-in of Cold Sweat com.momosoftworks.coldsweat.config.ConfigSettings, for the brivibex mod.
// The cached settings the game reads, with Cold Sweat's defaults.
package com.momosoftworks.coldsweat.config;

import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.util.serialization.DynamicHolder;

public final class ConfigSettings {
    public static final DynamicHolder<Boolean> REQUIRE_THERMOMETER = new DynamicHolder<>(true);
    public static final DynamicHolder<Temperature.Units> UNITS = new DynamicHolder<>(Temperature.Units.F);
    public static final DynamicHolder<Boolean> BODY_READOUT_ENABLED = new DynamicHolder<>(false);
    public static final DynamicHolder<Boolean> WORLD_GAUGE_ENABLED = new DynamicHolder<>(false);

    private ConfigSettings() {
    }
}
