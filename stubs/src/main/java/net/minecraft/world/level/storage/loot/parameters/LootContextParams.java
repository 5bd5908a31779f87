// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.loot.parameters.LootContextParams (SRG names), for the brivibex mod.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>(new ResourceLocation("minecraft", "origin"));

    private LootContextParams() {
    }
}
