// Stand-in of Minecraft 1.20.1 net.minecraft.server.packs.resources.PreparableReloadListener, for the brivibex mod.
// Something told when resources are reloaded. The stand-in reloads synchronously, so the only
// kind src registers is ResourceManagerReloadListener, which is called with m_6213_.
package net.minecraft.server.packs.resources;

/**
 * No reload method here, unlike Minecraft's.
 */
public interface PreparableReloadListener {
}
