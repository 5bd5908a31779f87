// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (SRG names), for the brivibex mod.
// The vanilla blocks the mod and the stand-in's flat terrain use, registered under their vanilla ids.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_280170_().m_222994_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_49990_ = register("water", liquid(() -> Fluids.f_76193_, 0));
    public static final Block f_49991_ = register("lava", liquid(() -> Fluids.f_76195_, 15));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50033_ = register("cobweb", stuck(Properties.m_284310_().m_60910_().m_60978_(4.0F).m_60999_(), new Vec3(0.25, 0.05, 0.25), false));
    /**
     * Fixed light 15 for every state; vanilla's light block reads its level property.
     */
    public static final Block f_152480_ = register("light", new Block(Properties.m_284310_().m_60910_().m_280170_()
            .m_60913_(-1.0F, 3600000.8F).m_60953_(state -> 15)));
    /**
     * Powder snow only slows here; vanilla also freezes entities inside it.
     */
    public static final Block f_152499_ = register("powder_snow", stuck(Properties.m_284310_().m_60910_().m_60978_(0.25F), new Vec3(0.9, 1.5, 0.9), false));
    public static final Block f_50191_ = register("vine", plant(0.2F));
    public static final Block f_50702_ = register("weeping_vines", plant(0.0F));
    public static final Block f_50703_ = register("weeping_vines_plant", plant(0.0F));
    public static final Block f_50704_ = register("twisting_vines", plant(0.0F));
    public static final Block f_50653_ = register("twisting_vines_plant", plant(0.0F));
    public static final Block f_50685_ = register("sweet_berry_bush", stuck(Properties.m_284310_().m_60910_().m_280170_(), new Vec3(0.8, 0.75, 0.8), true));
    public static final Block f_49997_ = register("coal_ore", ore(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60999_(), () -> Items.f_42413_));

    public static final Block f_50075_ = register("iron_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60999_()));
    public static final Block f_152510_ = register("cut_copper", new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60999_()));
    /**
     * A plain block here, without vanilla's beacon block entity, beam or effects.
     */
    public static final Block f_50273_ = register("beacon", new Block(Properties.m_284310_().m_60978_(3.0F).m_60955_().m_60953_(state -> 15)));
    public static final Block f_50620_ = register("end_rod", new Block(Properties.m_284310_().m_60955_().m_60953_(state -> 14)));

    // A block that slows a living entity inside it (cobweb, powder snow); a grown berry bush also
    // pricks one that moves (sweetBerryBush damage 1).
    private static Block stuck(Properties properties, Vec3 slowdown, boolean pricks) {
        return new Block(properties) {
            @Override
            public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
                // Only living entities are slowed; vanilla's cobweb slows any entity, and its
                // berry bush spares foxes and bees.
                if (!(entity instanceof LivingEntity)) return;
                entity.m_7601_(state, slowdown);
                // Bush age is never checked, so unlike vanilla a young bush pricks too.
                if (pricks && !level.f_46443_ && (Math.abs(entity.m_20185_() - entity.f_19854_) >= 0.003 || Math.abs(entity.m_20189_() - entity.f_19856_) >= 0.003)) {
                    entity.m_6469_(level.m_269111_().m_269555_(), 1.0F);
                }
            }
        };
    }

    // An ore: its raw item, times 1 + max(0, nextInt(fortune + 2) - 1) with Fortune (vanilla's ore_drops bonus).
    private static Block ore(Properties properties, Supplier<Item> raw) {
        return new Block(properties) {
            @Override
            protected List<ItemStack> drops(BlockState state, ItemStack tool, RandomSource random) {
                // Silk Touch is ignored: vanilla's coal ore then drops itself, but this stub
                // always gives the raw item.
                int fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
                return List.of(new ItemStack(raw.get(), fortune > 0 ? Math.max(0, random.m_188503_(fortune + 2) - 1) + 1 : 1));
            }
        };
    }

    private static Block plant(float strength) {
        return new Block(Properties.m_284310_().m_60910_().m_280170_().m_60978_(strength));
    }

    // A liquid block: no collision, replaceable, and its block state carries the source fluid.
    private static Block liquid(java.util.function.Supplier<Fluid> fluid, int light) {
        return new Block(Properties.m_284310_().m_60910_().m_280170_().m_60978_(100.0F).m_60953_(state -> light)) {
            @Override
            public FluidState m_5888_(BlockState state) {
                return fluid.get().m_76145_();
            }
        };
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
