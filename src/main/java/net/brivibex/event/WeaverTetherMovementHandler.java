package net.brivibex.event;

import javax.annotation.Nullable;

import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * When a player is tethered by a weaver, pulls their motion toward it.
 * Beyond two blocks the horizontal velocity is damped and a pull that grows
 * with distance is added, along with a small vertical tension; within two
 * blocks the horizontal motion is only damped. Jumps are cancelled while
 * tethered.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WeaverTetherMovementHandler {
    private WeaverTetherMovementHandler() {
    }

    /**
     * Runs at lowest priority so the tether velocity is set after other handlers of this tick have
     * run.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTickEnd(TickEvent.PlayerTickEvent event) {
        // Player ticks fire twice per tick; only the END phase is used so the velocity is written
        // once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Applied at the end of the player tick so the pull replaces the
        // velocity produced by normal movement.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        WeaverEntity weaver = findTetherWeaver(player);
        if (weaver == null) {
            return;
        }
        double dx = weaver.m_20185_() - player.m_20185_();
        // The target point is one block above the weaver's feet, so a player level with the weaver
        // still has dy = 1.
        double dy = (weaver.m_20186_() + 1.0D) - player.m_20186_();
        double dz = weaver.m_20189_() - player.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        Vec3 velocity = player.m_20184_();
        double nextX = velocity.f_82479_;
        double nextZ = velocity.f_82481_;

        // Close in, horizontal motion is only damped; farther away it is
        // damped and a capped pull toward the weaver is added.
        if (horizontalDist > 0.001D) {
            if (dist < 2.0D) {
                nextX *= 0.45D;
                nextZ *= 0.45D;
            } else {
                // The pull starts at 0.018 at two blocks and grows by 0.0025 per block, reaching
                // the 0.055 cap at 16.8 blocks; at 6 blocks it is 0.028.
                double pull = Math.min(0.055D, 0.018D + (dist - 2.0D) * 0.0025D);
                // Dividing by horizontalDist gives a unit direction, which is why the branch above
                // requires it to exceed 0.001.
                nextX = velocity.f_82479_ * 0.68D + (dx / horizontalDist) * pull;
                nextZ = velocity.f_82481_ * 0.68D + (dz / horizontalDist) * pull;
            }
        }

        // Small clamped vertical tug toward the weaver, only outside the
        // close range.
        double verticalTension = dist < 2.0D ? 0.0D : Mth.m_14008_(dy * 0.004D, -0.02D, 0.025D);
        player.m_20334_(nextX, velocity.f_82480_ + verticalTension, nextZ);
        // Both flags make the server send the changed velocity to the client, which otherwise
        // keeps its own prediction.
        player.f_19864_ = true;
        player.f_19812_ = true;
    }

    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (findTetherWeaver(player) != null) {
            // Zeroing only the vertical component cancels the jump while keeping horizontal
            // motion.
            player.m_20334_(player.m_20184_().f_82479_, 0.0D, player.m_20184_().f_82481_);
            player.f_19864_ = true;
        }
    }

    @Nullable
    private static WeaverEntity findTetherWeaver(Player player) {
        return WeaverEntity.findTethering(player);
    }
}
