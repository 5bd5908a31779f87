// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.loot.parameters.LootContextParam, for the brivibex mod.
// A named, typed parameter a loot roll may carry (origin, killer...).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
