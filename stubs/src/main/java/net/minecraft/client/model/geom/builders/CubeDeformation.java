// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.geom.builders.CubeDeformation (SRG names), for the brivibex mod.
// How far a cube is grown on each axis beyond its nominal size.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);
    final float growX, growY, growZ;

    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }

    public CubeDeformation m_171469_(float grow) {
        return new CubeDeformation(growX + grow);
    }
}
