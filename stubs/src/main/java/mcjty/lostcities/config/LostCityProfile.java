// Stand-in of Lost Cities mcjty.lostcities.config.LostCityProfile, for the brivibex mod.
// A world generation profile: how often its buildings and chests lack loot.
package mcjty.lostcities.config;

public class LostCityProfile {
    public final String name;
    public float BUILDING_WITHOUT_LOOT_CHANCE = 0.2F;
    public float CHEST_WITHOUT_LOOT_CHANCE = 0.2F;

    public LostCityProfile(String name) {
        this.name = name;
    }
}
