/*
 * A thrown web fired by a weaver. On the server, a hit on a player who passes two player checks
 * asks the owning weaver to tether them. Any impact, or an age over 80 ticks, removes the web and
 * reports a miss unless the tether took. Clients only spawn trail particles.
 */
package net.brivibex.entity.infected.weaver;

import net.brivibex.core.ModEntityTypes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class WeaverWebProjectile extends ThrowableProjectile {
    private static final int MAX_LIFETIME = 80;  // 4 сек
    private boolean attached;

    public WeaverWebProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public WeaverWebProjectile(Level level, LivingEntity shooter) {
        super(ModEntityTypes.WEAVER_WEB.get(), level);
        this.m_5602_(shooter);
        // Starts at the shooter's x and z, 0.1 below the height returned by m_20188_.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            // attached is read after super, which is where an entity hit reaches m_5790_ and may
            // set it.
            if (!attached) notifyMiss();
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) return;

        if (result.m_82443_() instanceof Player player && this.m_19749_() instanceof WeaverEntity weaver) {
            // Players failing either check are skipped, so the web ends as a miss.
            if (!player.m_7500_() && !player.m_5833_()) {
                attached = weaver.tryTetherPlayer(player);
            }
        }
    }

    @Override
    protected float m_7139_() {
        return 0.02F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Particles spawn only when the age counter is even, so on every other tick.
            if ((this.f_19797_ & 1) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123796_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
            }
        } else if (this.f_19797_ > MAX_LIFETIME) {
            // The check first passes at age 81. notifyMiss has no effect if the weaver already
            // handled a miss or a tether for this launch.
            notifyMiss();
            this.m_146870_();
        }
    }

    private void notifyMiss() {
        // An owner that is missing or not a WeaverEntity gets no report.
        if (this.m_19749_() instanceof WeaverEntity weaver) {
            weaver.onWebMissed();
        }
    }
}
