// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.player.Abilities (SRG names), for the brivibex mod.
// What a player's game mode allows: invulnerability, flight, instant building.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean f_35934_;   // invulnerable
    public boolean f_35935_;   // flying
    public boolean f_35936_;   // mayfly
    public boolean f_35937_;   // instabuild
    public boolean f_35938_ = true;   // mayBuild

    /** addSaveData */
    public void m_35945_(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.m_128379_("invulnerable", this.f_35934_);
        t.m_128379_("flying", this.f_35935_);
        t.m_128379_("mayfly", this.f_35936_);
        t.m_128379_("instabuild", this.f_35937_);
        t.m_128379_("mayBuild", this.f_35938_);
        // No flySpeed or walkSpeed is saved, though vanilla also writes both into this tag.
        tag.m_128365_("abilities", t);
    }

    /** loadSaveData */
    public void m_35950_(CompoundTag tag) {
        if (tag.m_128425_("abilities", 10)) {
            CompoundTag t = tag.m_128469_("abilities");
            this.f_35934_ = t.m_128471_("invulnerable");
            this.f_35935_ = t.m_128471_("flying");
            this.f_35936_ = t.m_128471_("mayfly");
            this.f_35937_ = t.m_128471_("instabuild");
            this.f_35938_ = t.m_128471_("mayBuild");
        }
    }
}
