// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.geom.builders.MeshDefinition (SRG names), for the brivibex mod.
// Holds the root part of a model's geometry.
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.f_171404_);

    public PartDefinition m_171576_() {
        return root;
    }
}
