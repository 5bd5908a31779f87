// Stand-in of Minecraft 1.20.1 net.minecraft.client.Camera (SRG names), for the brivibex mod.
// First-person camera at the entity's interpolated eye position, knowing which fluid the eye is in.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    @Nullable
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;

    public void m_90575_(Entity entity, float partialTick) {
        this.entity = entity;
        this.position = entity.m_20318_(partialTick).m_82520_(0.0D, entity.m_20192_(), 0.0D);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public FogType m_167685_() {
        if (entity == null) {
            return FogType.NONE;
        }
        // Never POWDER_SNOW here; Minecraft reports it in powder snow.
        if (entity.m_204029_(FluidTags.f_13131_)) {
            return FogType.WATER;
        }
        return entity.m_204029_(FluidTags.f_13132_) ? FogType.LAVA : FogType.NONE;
    }
}
