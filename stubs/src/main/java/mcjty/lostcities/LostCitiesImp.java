// Stand-in of Lost Cities mcjty.lostcities.LostCitiesImp, for the brivibex mod.
// Cities exist in the overworld only; each dimension keeps one city layout.
package mcjty.lostcities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mcjty.lostcities.worldgen.LostCityInformation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LostCitiesImp {
    private final Map<ResourceKey<Level>, LostCityInformation> infos = new ConcurrentHashMap<>();

    public LostCityInformation getLostInfo(Level level) {
        return level.m_46472_() == Level.f_46428_ ? infos.computeIfAbsent(level.m_46472_(), key -> new LostCityInformation()) : null;
    }
}
