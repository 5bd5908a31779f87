// Stand-in of Minecraft 1.20.1 net.minecraft.tags.BlockTags (SRG names, plus Forge's create), for the brivibex mod.
// Block tag keys; contents come from data/<ns>/tags/blocks/*.json.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13082_ = bind("climbable");
    public static final TagKey<Block> f_144280_ = bind("mineable/axe");
    public static final TagKey<Block> f_144281_ = bind("mineable/hoe");
    public static final TagKey<Block> f_144282_ = bind("mineable/pickaxe");
    public static final TagKey<Block> f_144283_ = bind("mineable/shovel");
    public static final TagKey<Block> f_144284_ = bind("needs_diamond_tool");
    public static final TagKey<Block> f_144285_ = bind("needs_iron_tool");
    public static final TagKey<Block> f_144286_ = bind("needs_stone_tool");

    private BlockTags() {
    }

    private static TagKey<Block> bind(String path) {
        return create(new ResourceLocation("minecraft", path));
    }

    public static TagKey<Block> create(ResourceLocation id) {
        return TagKey.m_203882_(Registries.f_256747_, id);
    }
}
