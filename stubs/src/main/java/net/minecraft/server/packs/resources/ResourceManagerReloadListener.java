// Stand-in of Minecraft 1.20.1 net.minecraft.server.packs.resources.ResourceManagerReloadListener (SRG names),
// for the brivibex mod. A reload listener that is simply called with the new resources.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    // onResourceManagerReload
    void m_6213_(ResourceManager resourceManager);
}
