// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

/** The unbaked tree of parts of one model. */
public final class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new CubeListBuilder(), PartPose.f_171404_);

    public PartDefinition m_171576_() { return root; }
}
