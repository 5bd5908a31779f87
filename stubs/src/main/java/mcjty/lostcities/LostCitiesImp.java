// Stand-in of Lost Cities mcjty.lostcities.LostCitiesImp, for the brivibex mod.
// Cities exist in the overworld only.
package mcjty.lostcities;

import mcjty.lostcities.worldgen.LostCityInformation;
import net.minecraft.world.level.Level;

public class LostCitiesImp {
    public LostCityInformation getLostInfo(Level level) {
        return level.m_46472_() == Level.f_46428_ ? new LostCityInformation() : null;
    }
}
