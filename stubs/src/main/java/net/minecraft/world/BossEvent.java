// Stand-in of Minecraft 1.20.1 net.minecraft.world.BossEvent (SRG names), for the brivibex mod.
// A boss bar: name, progress, colour and overlay.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component f_18840_;
    protected float f_146638_;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    // getName
    public Component m_18861_() {
        return f_18840_;
    }

    // setName
    public void m_6456_(Component name) {
        this.f_18840_ = name;
    }

    // getColor
    public BossBarColor m_18862_() {
        return f_18842_;
    }

    // setProgress
    public void m_142711_(float progress) {
        this.f_146638_ = progress;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
