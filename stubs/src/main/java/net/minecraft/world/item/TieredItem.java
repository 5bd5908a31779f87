// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.TieredItem (SRG names), for the brivibex mod.
// An item made of a tier: its durability is the tier's uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.m_41503_(tier.m_6609_()));
        this.tier = tier;
    }

    // getTier
    public Tier m_43314_() {
        return tier;
    }
}
