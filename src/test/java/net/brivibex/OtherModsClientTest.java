/*
 * Checks what a client-side mod load does to two other mods when only Cold Sweat is declared
 * present. Cold Sweat must end up using Celsius, with the body readout and world gauge both on,
 * while Lost Cities' standard profiles keep 0.2 loot-less chances. load() runs once for the class:
 * it declares the mod and points FML paths at a fresh temporary directory before ModLoader.load.
 * Both tests read settings as that single load left them.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.config.ConfigSettings;
import com.momosoftworks.coldsweat.config.spec.ClientSettingsConfig;
import java.nio.file.Files;
import mcjty.lostcities.config.LostCityProfile;
import mcjty.lostcities.config.ProfileSetup;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** K1 (client part): only Cold Sweat declared present, on a client. */
class OtherModsClientTest {
    @BeforeAll
    static void load() throws Exception {
        ModLoader.declareMod("cold_sweat");
        FMLPaths.loadAbsolutePaths(Files.createTempDirectory("brivibex-othermods-client"));
        ModLoader.load(Dist.CLIENT);
    }

    @Test
    void coldSweatCelsiusAndGaugesOnAfterClientSetup() {
        // Each setting is checked both in the client config spec and in ConfigSettings, so both
        // must agree.
        assertTrue(ClientSettingsConfig.USE_CELSIUS.get());
        assertEquals(Temperature.Units.C, ConfigSettings.UNITS.get());
        assertTrue(ClientSettingsConfig.SHOW_BODY_TEMP_READOUT.get());
        assertTrue(ClientSettingsConfig.SHOW_WORLD_TEMP_GAUGE.get());
        assertTrue(ConfigSettings.BODY_READOUT_ENABLED.get());
        assertTrue(ConfigSettings.WORLD_GAUGE_ENABLED.get());
    }

    @Test
    void lostCitiesAbsentLeavesProfilesAlone() {
        // Lost Cities is not declared here, so every standard profile keeps 0.2 for both chances,
        // unlike the 0.0 that OtherModsTest expects.
        for (LostCityProfile profile : ProfileSetup.STANDARD_PROFILES.values()) {
            assertEquals(0.2F, profile.BUILDING_WITHOUT_LOOT_CHANCE, profile.name);
            assertEquals(0.2F, profile.CHEST_WITHOUT_LOOT_CHANCE, profile.name);
        }
    }
}
