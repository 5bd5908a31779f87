// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.texture.OverlayTexture (SRG names), for the brivibex mod.
// Packs the overlay coordinates: u = white flash amount, v = red hurt tint (3) or none (10).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118090_(0, 10);

    public static int m_118088_(float whiteOverlay) {
        return (int) (whiteOverlay * 15.0F);
    }

    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }

    public static int m_118090_(int u, int v) {
        return u | v << 16;
    }
}
