// Stand-in of Lost Cities mcjty.lostcities.config.ProfileSetup, for the brivibex mod.
package mcjty.lostcities.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProfileSetup {
    public static final Map<String, LostCityProfile> STANDARD_PROFILES = new LinkedHashMap<>();

    static {
        for (LostCityProfile profile : new LostCityProfile[] {
                new LostCityProfile("default", 0.2F), new LostCityProfile("rarecities", 0.05F),
                new LostCityProfile("onlycities", 1.0F), new LostCityProfile("wasteland", 0.2F)}) {
            STANDARD_PROFILES.put(profile.name, profile);
        }
    }

    private ProfileSetup() {
    }
}
