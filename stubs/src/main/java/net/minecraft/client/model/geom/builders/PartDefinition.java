// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.geom.builders.PartDefinition (SRG names), for the brivibex mod.
// A named part with its cubes, initial pose and children; bake turns the tree into ModelParts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    /**
     * Replacing a named child drops its old children here; Minecraft moves them onto the new part.
     */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(cubes.cubes), pose);
        children.put(name, child);
        return child;
    }

    public ModelPart m_171583_(int texW, int texH) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.m_171583_(texW, texH)));
        ModelPart part = new ModelPart(cubes.stream().map(cube -> cube.bake(texW, texH)).toList(), baked);
        part.m_171322_(partPose);
        return part;
    }
}
