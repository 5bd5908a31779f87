// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.geom.ModelPart (SRG names), for the brivibex mod.
// A baked tree of cuboids; render walks it through the PoseStack and emits every face's 4 vertices.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1.0F, f_233554_ = 1.0F, f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    public boolean f_233556_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
    }

    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        if (!f_233556_) {
            PoseStack.Pose pose = poseStack.m_85850_();
            for (Cube cube : cubes) {
                for (Polygon polygon : cube.polygons) {
                    Vector3f n = pose.m_252943_().transform(new Vector3f(polygon.normal));
                    for (Vertex v : polygon.vertices) {
                        Vector4f p = pose.m_252922_().transform(new Vector4f(v.x / 16.0F, v.y / 16.0F, v.z / 16.0F, 1.0F));
                        consumer.m_7404_(p.x(), p.y(), p.z(), red, green, blue, alpha, v.u, v.v, overlay, light, n.x(), n.y(), n.z());
                    }
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    private record Vertex(float x, float y, float z, float u, float v) {
    }

    private record Polygon(Vertex[] vertices, Vector3f normal) {
    }

    /** One cuboid: six textured faces laid out on the sheet as Minecraft does. */
    public static final class Cube {
        private final Polygon[] polygons;

        /**
         * Always builds all six faces; Minecraft's cubes can be limited to a set of visible faces.
         */
        public Cube(int texU, int texV, float minX, float minY, float minZ, float dimX, float dimY, float dimZ,
                    float growX, float growY, float growZ, boolean mirror, float texW, float texH) {
            float maxX = minX + dimX + growX, maxY = minY + dimY + growY, maxZ = minZ + dimZ + growZ;
            minX -= growX;
            minY -= growY;
            minZ -= growZ;
            if (mirror) {
                float swap = maxX;
                maxX = minX;
                minX = swap;
            }
            float[][] c = {{minX, minY, minZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}, {minX, maxY, minZ},
                    {minX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}, {minX, maxY, maxZ}};
            float u0 = texU, u1 = texU + dimZ, u2 = u1 + dimX, u22 = u2 + dimX, u3 = u2 + dimZ, u4 = u3 + dimX;
            float v0 = texV, v1 = texV + dimZ, v2 = v1 + dimY;
            polygons = new Polygon[] {
                    face(c, new int[] {5, 4, 0, 1}, u1, v0, u2, v1, texW, texH, mirror, 0, -1, 0),
                    face(c, new int[] {2, 3, 7, 6}, u2, v1, u22, v0, texW, texH, mirror, 0, 1, 0),
                    face(c, new int[] {0, 4, 7, 3}, u0, v1, u1, v2, texW, texH, mirror, -1, 0, 0),
                    face(c, new int[] {1, 0, 3, 2}, u1, v1, u2, v2, texW, texH, mirror, 0, 0, -1),
                    face(c, new int[] {5, 1, 2, 6}, u2, v1, u3, v2, texW, texH, mirror, 1, 0, 0),
                    face(c, new int[] {4, 5, 6, 7}, u3, v1, u4, v2, texW, texH, mirror, 0, 0, 1)};
        }

        private static Polygon face(float[][] c, int[] idx, float ua, float va, float ub, float vb, float texW, float texH,
                                    boolean mirror, float nx, float ny, float nz) {
            float[][] uv = {{ub, va}, {ua, va}, {ua, vb}, {ub, vb}};
            Vertex[] vertices = new Vertex[4];
            for (int i = 0; i < 4; i++) {
                // Mirrored cubes wind their faces the other way round.
                int j = mirror ? 3 - i : i;
                float[] p = c[idx[j]];
                vertices[i] = new Vertex(p[0], p[1], p[2], uv[j][0] / texW, uv[j][1] / texH);
            }
            return new Polygon(vertices, new Vector3f(mirror ? -nx : nx, ny, nz));
        }
    }
}
