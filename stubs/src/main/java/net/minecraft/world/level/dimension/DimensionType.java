// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.dimension.DimensionType (SRG names), for the brivibex mod.
// The properties of a dimension the mod reads (sky light, ceiling) and its build range.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_, boolean f_63856_, int f_156647_, int f_156648_) {
}
