// Stand-in of Forge 1.20.1 net.minecraftforge.event.entity.living.LivingBreatheEvent, for the brivibex mod.
// Posted each tick with whether the entity can breathe and how much air it loses or regains.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingBreatheEvent extends LivingEvent {
    private final boolean canBreathe;
    private int consumeAirAmount;
    /**
     * Fixed here; Forge also lets listeners set breathing and refill.
     */
    private final int refillAirAmount;

    public LivingBreatheEvent(LivingEntity entity, boolean canBreathe, int consumeAirAmount, int refillAirAmount) {
        super(entity);
        this.canBreathe = canBreathe;
        this.consumeAirAmount = consumeAirAmount;
        this.refillAirAmount = refillAirAmount;
    }

    public boolean canBreathe() {
        return canBreathe;
    }

    public int getConsumeAirAmount() {
        return consumeAirAmount;
    }

    public void setConsumeAirAmount(int consumeAirAmount) {
        this.consumeAirAmount = Math.max(consumeAirAmount, 0);
    }

    public int getRefillAirAmount() {
        return refillAirAmount;
    }
}
