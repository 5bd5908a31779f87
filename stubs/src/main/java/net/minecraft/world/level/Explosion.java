// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.Explosion (SRG names), for the brivibex mod.
// Vanilla's explosion maths: rays from the centre lose power through blocks by their blast resistance, entities
// within twice the radius take damage and knockback scaled by distance and how much of them the blast sees.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean breakBlocks;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean breakBlocks) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.breakBlocks = breakBlocks;
    }

    // explode: game event, affected blocks, then entity damage and knockback.
    public void m_46061_() {
        Vec3 center = new Vec3(x, y, z);
        level.m_220400_(source, GameEvent.f_157812_, center);
        Set<BlockPos> blocks = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    double dx = i / 15.0D * 2.0D - 1.0D, dy = j / 15.0D * 2.0D - 1.0D, dz = k / 15.0D * 2.0D - 1.0D;
                    double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx = dx / length * 0.3D;
                    dy = dy / length * 0.3D;
                    dz = dz / length * 0.3D;
                    float power = radius * (0.7F + level.f_46441_.m_188501_() * 0.6F);
                    for (double px = x, py = y, pz = z; power > 0.0F; power -= 0.22500001F, px += dx, py += dy, pz += dz) {
                        BlockPos pos = BlockPos.m_274561_(px, py, pz);
                        if (level.m_151570_(pos)) break;
                        BlockState state = level.m_8055_(pos);
                        if (!state.m_60795_() || !state.m_60819_().m_76178_()) {
                            // Only the block's own resistance counts here; the game takes the
                            // larger of the block and fluid resistances, so waterlogged blocks
                            // absorb less power in this stub.
                            power -= (state.m_60734_().m_7325_() + 0.3F) * 0.3F;
                        }
                        if (power > 0.0F && !state.m_60795_()) blocks.add(pos);
                    }
                }
            }
        }
        toBlow.addAll(blocks);

        float reach = radius * 2.0F;
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity entity : level.m_6249_(source, area, e -> true)) {
            double distance = Math.sqrt(entity.m_20238_(center)) / reach;
            if (distance > 1.0D) continue;
            Vec3 push = new Vec3(entity.m_20185_() - x, entity.m_20188_() - y, entity.m_20189_() - z);
            if (push.m_82556_() == 0.0D) continue;
            push = push.m_82541_();
            double impact = (1.0D - distance) * seenPercent(center, entity);
            entity.m_6469_(level.m_269111_().m_269036_(source, source instanceof LivingEntity ? source : null),
                    (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D)));
            // Knockback is the raw impact here; the game lowers it for living entities by their
            // blast protection.
            entity.m_20256_(entity.m_20184_().m_82549_(push.m_82490_(impact)));
        }
    }

    // Share of a 3x3x3 grid of points in the entity's box with a clear line to the centre.
    private double seenPercent(Vec3 center, Entity entity) {
        AABB box = entity.m_20191_();
        int seen = 0, total = 0;
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j <= 2; j++) {
                for (int k = 0; k <= 2; k++) {
                    // A fixed 3x3x3 grid of 27 points; the game spaces its samples by the box
                    // size, so large entities get more samples there.
                    Vec3 point = new Vec3(box.f_82288_ + (box.f_82291_ - box.f_82288_) * i / 2.0D,
                            box.f_82289_ + (box.f_82292_ - box.f_82289_) * j / 2.0D, box.f_82290_ + (box.f_82293_ - box.f_82290_) * k / 2.0D);
                    ClipContext clip = new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
                    if (level.m_45547_(clip).m_6662_() == HitResult.Type.MISS) seen++;
                    total++;
                }
            }
        }
        return (double) seen / total;
    }

    // finalizeExplosion: sound and particles for nearby players, then the blocks break (drops decay 1/radius).
    public void m_46075_(boolean spawnParticles) {
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F,
                (1.0F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.2F) * 0.7F);
        if (spawnParticles && level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(radius >= 2.0F && breakBlocks ? ParticleTypes.f_123812_ : ParticleTypes.f_123813_, x, y, z, 1, 0, 0, 0, 0);
        }
        if (!breakBlocks) return;
        Collections.shuffle(toBlow, new java.util.Random(level.f_46441_.m_188505_()));
        for (BlockPos pos : toBlow) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            // Every block gets the same one-in-radius drop chance; in the game the block's loot
            // table decides through its explosion conditions.
            if (level.f_46441_.m_188501_() < 1.0F / radius) Block.m_49950_(state, level, pos);
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
