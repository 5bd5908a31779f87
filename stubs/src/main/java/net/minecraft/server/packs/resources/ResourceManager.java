// Stand-in of Minecraft 1.20.1 net.minecraft.server.packs.resources.ResourceManager (SRG names), for the brivibex mod.
// Looks up a resource (e.g. assets/<ns>/shaders/post/x.json) by id.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    // getResource
    Optional<Resource> m_213713_(ResourceLocation id);
}
