/*
 * Gives the local player bunny-hop momentum while Float Like a Butterfly is held. A jump made soon
 * after landing reuses the horizontal velocity saved in the air if that beats the jump's own. Each
 * airborne tick also adds capped strafe acceleration toward the input direction. onJump and
 * onClientTick share one static BunnyHopState: the tick handler records landing ticks and air
 * velocity, and onJump reads them. Both reset the state when canBunnyHop fails. Holding Sting Like
 * a Bee too widens both timing windows.
 */
package net.brivibex.client.augment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientBunnyHopHandler {
    public static final ResourceLocation FLOAT_LIKE_A_BUTTERFLY =
            new ResourceLocation("brivibex", "float_like_a_butterfly");
    private static final ResourceLocation STING_LIKE_A_BEE =
            new ResourceLocation("brivibex", "sting_like_a_bee");

    /**
     * These are tick windows: a jump must come within the grace ticks after landing and within the
     * interval after the previous jump. The SET_ values replace both when the two augments are
     * held.
     */
    private static final int LANDING_JUMP_GRACE_TICKS = 2;
    private static final int SET_LANDING_JUMP_GRACE_TICKS = 5;
    private static final int MAX_HOP_INTERVAL_TICKS = 22;
    private static final int SET_MAX_HOP_INTERVAL_TICKS = 28;
    /**
     * Strafe adds at most AIR_ACCELERATION per tick, and only while speed along the wish direction
     * is below AIR_WISH_SPEED. MAX_HORIZONTAL_SPEED caps both strafe and jump results.
     */
    private static final double AIR_WISH_SPEED = 0.34D;
    private static final double AIR_ACCELERATION = 0.018D;
    private static final double MAX_HORIZONTAL_SPEED = 0.82D;
    /**
     * Saved air speed below this is not carried into a jump.
     */
    private static final double MIN_SAVED_SPEED = 0.12D;

    /**
     * Null whenever there is no player or world or the augment is missing. Whichever handler runs
     * first creates it.
     */
    private static BunnyHopState state;

    private ClientBunnyHopHandler() {
    }

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only acts on the LocalPlayer that is the same object as the client's f_91074_.
        if (!(event.getEntity() instanceof LocalPlayer player) || player != minecraft.f_91074_) {
            return;
        }
        if (AugmentClientState.getStack(FLOAT_LIKE_A_BUTTERFLY) <= 0) {
            return;
        }
        if (state == null) {
            state = new BunnyHopState(player.m_20096_());
        }

        long now = player.m_9236_().m_46467_();
        // Clearing the state here makes the next valid jump start a fresh chain.
        if (!canBunnyHop(player)) {
            state.reset(player.m_20096_());
            return;
        }

        // The Long.MIN_VALUE checks keep now − MIN_VALUE from overflowing when nothing is recorded
        // yet. With the 2-tick grace, landing at tick 100 and jumping at 102 qualifies, but
        // jumping at 103 does not.
        boolean withinLandingGrace = state.lastJumpTick != Long.MIN_VALUE
                && now - state.lastJumpTick <= maxHopInterval()
                && state.landedTick != Long.MIN_VALUE
                && now - state.landedTick <= landingGrace();

        Vec3 jumpVelocity = player.m_20184_();
        Vec3 horizontal = new Vec3(jumpVelocity.f_82479_, 0.0D, jumpVelocity.f_82481_);
        // Saved speed is used only if it is faster than the jump's own and at least
        // MIN_SAVED_SPEED. Otherwise the chain restarts at 1 and the jump's horizontal becomes the
        // saved value.
        if (withinLandingGrace
                && state.lastAirVelocity.m_165924_() > horizontal.m_165924_()
                && state.lastAirVelocity.m_165924_() >= MIN_SAVED_SPEED) {
            horizontal = state.lastAirVelocity;
            state.chain++;
        } else {
            state.chain = 1;
            state.lastAirVelocity = horizontal;
        }

        horizontal = clampHorizontal(horizontal, MAX_HORIZONTAL_SPEED);
        // Only X and Z are replaced, so the jump's vertical velocity is kept.
        player.m_20334_(horizontal.f_82479_, jumpVelocity.f_82480_, horizontal.f_82481_);
        state.lastJumpTick = now;
        // Setting this false lets the next grounded tick register a new landing.
        state.wasOnGround = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            // Dropping the state on a missing player or world, or a lost augment, keeps stale tick
            // values from carrying over.
            state = null;
            return;
        }
        if (AugmentClientState.getStack(FLOAT_LIKE_A_BUTTERFLY) <= 0) {
            state = null;
            return;
        }
        if (state == null) {
            state = new BunnyHopState(player.m_20096_());
        }

        long now = player.m_9236_().m_46467_();
        boolean onGround = player.m_20096_();
        if (!canBunnyHop(player)) {
            state.reset(onGround);
            return;
        }

        // A landing is the air-to-ground transition, so landedTick is set once per landing, not on
        // every grounded tick.
        if (onGround && !state.wasOnGround) {
            state.landedTick = now;
        }

        if (!onGround) {
            // Only the horizontal part is saved, because onJump keeps its own vertical velocity.
            Vec3 adjusted = applyAirStrafe(player, player.m_20184_());
            player.m_20256_(adjusted);
            state.lastAirVelocity = new Vec3(adjusted.f_82479_, 0.0D, adjusted.f_82481_);
        } else if (state.landedTick != Long.MIN_VALUE && now - state.landedTick > landingGrace()) {
            state.chain = 0;
            state.lastJumpTick = Long.MIN_VALUE;
            state.lastAirVelocity = Vec3.f_82478_;
        }

        state.wasOnGround = onGround;
    }

    /**
     * Adds speed only up to AIR_WISH_SPEED along the wish direction. At 0.30 along it, speedToAdd
     * is 0.04, so 0.018 is added. At 0.33 only 0.01 is added, and at 0.34 or more nothing is. The
     * result is then capped horizontally.
     */
    private static Vec3 applyAirStrafe(LocalPlayer player, Vec3 velocity) {
        Vec3 wishDirection = getWishDirection(player);
        if (wishDirection.m_82556_() < 1.0E-8D) {
            return velocity;
        }

        double currentWishSpeed = velocity.f_82479_ * wishDirection.f_82479_
                + velocity.f_82481_ * wishDirection.f_82481_;
        double speedToAdd = AIR_WISH_SPEED - currentWishSpeed;
        if (speedToAdd <= 0.0D) {
            return velocity;
        }

        double acceleration = Math.min(AIR_ACCELERATION, speedToAdd);
        Vec3 accelerated = new Vec3(
                velocity.f_82479_ + wishDirection.f_82479_ * acceleration,
                velocity.f_82480_,
                velocity.f_82481_ + wishDirection.f_82481_ * acceleration
        );
        Vec3 horizontal = clampHorizontal(new Vec3(accelerated.f_82479_, 0.0D, accelerated.f_82481_), MAX_HORIZONTAL_SPEED);
        return new Vec3(horizontal.f_82479_, accelerated.f_82480_, horizontal.f_82481_);
    }

    /**
     * Normalises forward and strafe, then rotates them by the yaw in radians into a world-space
     * unit vector. Input shorter than 0.01 returns the zero vector, which applyAirStrafe treats as
     * no input.
     */
    private static Vec3 getWishDirection(LocalPlayer player) {
        double forward = player.f_108618_.f_108567_;
        double strafe = player.f_108618_.f_108566_;
        double inputLength = Math.sqrt(forward * forward + strafe * strafe);
        if (inputLength < 0.01D) {
            return Vec3.f_82478_;
        }
        forward /= inputLength;
        strafe /= inputLength;

        double yaw = player.m_146908_() * ((float) Math.PI / 180.0F);
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        return new Vec3(strafe * cos - forward * sin, 0.0D, forward * cos + strafe * sin).m_82541_();
    }

    /**
     * Keeps the direction and scales the speed down to exactly the maximum, so 1.64 with a maximum
     * of 0.82 is halved. Near-zero speeds return unchanged, avoiding a tiny divisor.
     */
    private static Vec3 clampHorizontal(Vec3 horizontal, double maximum) {
        double speed = horizontal.m_165924_();
        if (speed <= maximum || speed < 1.0E-6D) {
            return horizontal;
        }
        return horizontal.m_82490_(maximum / speed);
    }

    /**
     * The first check must be true and all six others false. Any failure makes both handlers reset
     * the state.
     */
    private static boolean canBunnyHop(LocalPlayer player) {
        return player.m_20142_()
                && !player.m_6144_()
                && !player.m_20159_()
                && !player.m_21255_()
                && !player.m_20072_()
                && !player.m_20077_()
                && !player.m_150110_().f_35935_;
    }

    private static boolean hasButterflyBeeSet() {
        return AugmentClientState.getStack(FLOAT_LIKE_A_BUTTERFLY) > 0
                && AugmentClientState.getStack(STING_LIKE_A_BEE) > 0;
    }

    private static int landingGrace() {
        return hasButterflyBeeSet() ? SET_LANDING_JUMP_GRACE_TICKS : LANDING_JUMP_GRACE_TICKS;
    }

    private static int maxHopInterval() {
        return hasButterflyBeeSet() ? SET_MAX_HOP_INTERVAL_TICKS : MAX_HOP_INTERVAL_TICKS;
    }

    /**
     * lastJumpTick and landedTick use Long.MIN_VALUE to mean unset. chain is 1 on a fresh jump,
     * grows with each hop that reuses saved speed, and is 0 after a reset.
     */
    private static final class BunnyHopState {
        private boolean wasOnGround;
        private long landedTick = Long.MIN_VALUE;
        private long lastJumpTick = Long.MIN_VALUE;
        private int chain;
        private Vec3 lastAirVelocity = Vec3.f_82478_;

        private BunnyHopState(boolean wasOnGround) {
            this.wasOnGround = wasOnGround;
        }

        private void reset(boolean onGround) {
            this.wasOnGround = onGround;
            this.landedTick = Long.MIN_VALUE;
            this.lastJumpTick = Long.MIN_VALUE;
            this.chain = 0;
            this.lastAirVelocity = Vec3.f_82478_;
        }
    }
}
