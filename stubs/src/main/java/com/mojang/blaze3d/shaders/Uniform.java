// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.shaders.Uniform (SRG names), for the brivibex mod.
// A shader uniform's float values (as declared in the program JSON); set writes them for the next draw.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    public final float[] values;

    public Uniform(String name, int count) {
        this.name = name;
        this.values = new float[count];
    }

    @Override
    public String toString() {
        return name + java.util.Arrays.toString(values);
    }

    public void m_5985_(float value) {
        // Only stores the value, with no dirty mark or upload as in Minecraft.
        values[0] = value;
    }

    public void m_7971_(float x, float y) {
        values[0] = x;
        values[1] = y;
    }
}
