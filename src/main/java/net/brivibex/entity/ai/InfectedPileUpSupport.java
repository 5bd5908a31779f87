package net.brivibex.entity.ai;

import java.util.List;

import net.brivibex.core.ModTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 감염개체 위에 감염개체가 "올라갈 수 있도록" 지지해 주는 서버사이드 틱 핸들러.
 *
 * 공중에 있는 감염개체 바로 아래에 다른 감염개체가 있으면, 그 개체의 윗면 높이에 맞춰
 * 위치를 올리고 수직 속도를 없앤 뒤 착지 상태로 만든다.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfectedPileUpSupport {

    private InfectedPileUpSupport() {}

    /** 지지 개체의 윗면 높이로 간주하는 값 (블록 한 칸). */
    private static final double STEP_HEIGHT = 1.0;

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Runs only on the server, so positions are corrected there and reach clients through
        // normal sync.
        if (mob.m_9236_().m_5776_()) return;

        if (!mob.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) return;
        if (mob.m_20096_()) return;

        Mob support = findSupportBelow(mob);
        if (support == null) return;

        // Uses a fixed one-block top instead of the support's real height, matching STEP_HEIGHT.
        double supportTopY = support.m_20186_() + STEP_HEIGHT;
        double diff = mob.m_20186_() - supportTopY;

        // 크게 차이나면 아직 딱 붙어있는 상태가 아님 (너무 멀리 있거나 완전히 올라왔거나)
        if (diff < -0.3 || diff > 0.8) return;

        Vec3 motion = mob.m_20184_();
        // 이미 위로 상승 중이면 Y 속도 강제하지 않음 (자연스럽게 올라가게 둠)
        if (motion.f_82480_ > 0.05) return;

        // 지지 개체 윗면보다 낮으면 윗면 높이로 끌어올림
        if (mob.m_20186_() < supportTopY) {
            mob.m_6034_(mob.m_20185_(), supportTopY, mob.m_20189_());
        }

        // 수직 속도 제거
        mob.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);

        // 낙하 거리 초기화 후 착지 상태로 설정
        mob.f_19789_ = 0.0F;
        // Clearing fall distance first keeps landing on another mob from dealing fall damage.
        mob.m_6853_(true);
    }

    /**
     * mob 의 발밑 영역에 있는 감염개체 중, 윗면이 mob 발 높이 + 0.3 이하인 것 가운데
     * 가장 높은 개체를 찾는다. 없으면 null.
     */
    private static Mob findSupportBelow(Mob mob) {
        // 0.8-wide box from 1.2 below the feet to 0.1 above, wide enough to catch a support
        // standing directly beneath.
        AABB feetArea = new AABB(
                mob.m_20185_() - 0.4,
                mob.m_20186_() - STEP_HEIGHT - 0.2,
                mob.m_20189_() - 0.4,
                mob.m_20185_() + 0.4,
                mob.m_20186_() + 0.1,
                mob.m_20189_() + 0.4
        );

        List<Mob> candidates = mob.m_9236_().m_6443_(Mob.class, feetArea,
                e -> e != mob
                        && e.m_6084_()
                        && e.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED));

        if (candidates.isEmpty()) return null;

        Mob best = null;
        double bestTop = Double.NEGATIVE_INFINITY;
        for (Mob candidate : candidates) {
            double topY = candidate.m_20186_() + STEP_HEIGHT;
            // Only tops at most 0.3 above the feet qualify, so a mob beside and higher is not
            // picked; the highest qualifying top wins.
            if (topY <= mob.m_20186_() + 0.3 && topY > bestTop) {
                bestTop = topY;
                best = candidate;
            }
        }
        return best;
    }

}
