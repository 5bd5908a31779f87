// Stand-in of Cold Sweat com.momosoftworks.coldsweat.config.spec.ItemSettingsConfig, for the brivibex mod.
// The item config file's values; save() writes them to <config dir>/coldsweat/item.toml.
package com.momosoftworks.coldsweat.config.spec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.momosoftworks.coldsweat.util.serialization.DynamicHolder;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ItemSettingsConfig {
    public static final DynamicHolder<Boolean> REQUIRE_THERMOMETER = new DynamicHolder<>(true);

    private ItemSettingsConfig() {
    }

    public static void save() {
        write(FMLPaths.CONFIGDIR.get().resolve("coldsweat/item.toml"), "require_thermometer = " + REQUIRE_THERMOMETER.get() + "\n");
    }

    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
