// Stand-in of Cold Sweat com.momosoftworks.coldsweat.config.spec.ClientSettingsConfig, for the brivibex mod.
// The client config file's values; writeAndSave() writes them to <config dir>/coldsweat/client.toml.
package com.momosoftworks.coldsweat.config.spec;

import com.momosoftworks.coldsweat.util.serialization.DynamicHolder;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ClientSettingsConfig {
    public static final DynamicHolder<Boolean> USE_CELSIUS = new DynamicHolder<>(false);
    public static final DynamicHolder<Boolean> SHOW_BODY_TEMP_READOUT = new DynamicHolder<>(false);
    public static final DynamicHolder<Boolean> SHOW_WORLD_TEMP_GAUGE = new DynamicHolder<>(false);

    private ClientSettingsConfig() {
    }

    public static void writeAndSave() {
        ItemSettingsConfig.write(FMLPaths.CONFIGDIR.get().resolve("coldsweat/client.toml"),
                "celsius = " + USE_CELSIUS.get() + "\nshow_body_temp_readout = " + SHOW_BODY_TEMP_READOUT.get()
                        + "\nshow_world_temp_gauge = " + SHOW_WORLD_TEMP_GAUGE.get() + "\n");
    }
}
