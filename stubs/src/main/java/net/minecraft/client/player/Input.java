// Stand-in of Minecraft 1.20.1 net.minecraft.client.player.Input (SRG names), for the brivibex mod.
// The local player's movement input this tick: strafe (+left) and forward impulses, jump and sneak.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108572_;
    public boolean f_108573_;
}
