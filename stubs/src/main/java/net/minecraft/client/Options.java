// Stand-in of Minecraft 1.20.1 net.minecraft.client.Options (SRG names), for the brivibex mod.
// The client options the stand-in uses: registered key mappings and the render distance in chunks.
package net.minecraft.client;

public class Options {
    public KeyMapping[] f_92059_ = new KeyMapping[0];
    public int renderDistance = 12;

    public int m_193772_() {
        // This stub applies no server cap, unlike Minecraft.
        return renderDistance;
    }
}
