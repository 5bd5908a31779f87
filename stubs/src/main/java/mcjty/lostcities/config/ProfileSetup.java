// Stand-in of Lost Cities mcjty.lostcities.config.ProfileSetup, for the brivibex mod.
package mcjty.lostcities.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProfileSetup {
    public static final Map<String, LostCityProfile> STANDARD_PROFILES = new LinkedHashMap<>();

    static {
        // Only four profiles here; Lost Cities ships more standard profiles.
        for (LostCityProfile profile : new LostCityProfile[] {
                new LostCityProfile("default"), new LostCityProfile("rarecities"),
                new LostCityProfile("onlycities"), new LostCityProfile("wasteland")}) {
            STANDARD_PROFILES.put(profile.name, profile);
        }
    }

    private ProfileSetup() {
    }
}
