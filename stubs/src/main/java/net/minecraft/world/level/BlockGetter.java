// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.BlockGetter (SRG names), for the brivibex mod.
// Read access to blocks, plus ray clipping through block (and optionally fluid) shapes.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    // Walks the blocks the segment crosses (3D DDA) and returns the first shape hit.
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dy),
                tdz = sz == 0 ? Double.MAX_VALUE : 1.0D / Math.abs(dz);
        double tx = tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            BlockHitResult hit = clipShape(context.m_45694_(state, this, pos), pos, from, to);
            BlockHitResult fluidHit = clipShape(context.m_45698_(state), pos, from, to);
            if (hit == null || fluidHit != null && from.m_82557_(fluidHit.m_82450_()) < from.m_82557_(hit.m_82450_())) hit = fluidHit;
            if (hit != null) return hit;
            if (tx > 1.0D && ty > 1.0D && tz > 1.0D) break;
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        return BlockHitResult.m_82426_(to, nearest(-dx, -dy, -dz), BlockPos.m_274446_(to));
    }

    @Nullable
    private static BlockHitResult clipShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 to) {
        BlockHitResult best = null;
        for (AABB box : shape.m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_83299_()) {
            Vec3 p = box.m_82371_(from, to).orElse(null);
            if (p == null || best != null && from.m_82557_(p) >= from.m_82557_(best.m_82450_())) continue;
            // The face is the box side the hit point lies on (closest side).
            double[] gaps = {p.f_82480_ - box.f_82289_, box.f_82292_ - p.f_82480_, p.f_82481_ - box.f_82290_,
                    box.f_82293_ - p.f_82481_, p.f_82479_ - box.f_82288_, box.f_82291_ - p.f_82479_};
            int face = 0;
            for (int i = 1; i < 6; i++) if (gaps[i] < gaps[face]) face = i;
            // The face is the box side nearest the hit point, so at edges and corners it can
            // differ from the game, which reports the side the ray crossed; the inside flag is
            // always false here, while the game sets it when the ray starts within a shape.
            best = new BlockHitResult(p, Direction.values()[face], pos, false);
        }
        return best;
    }

    private static Direction nearest(double x, double y, double z) {
        Direction best = Direction.NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}
