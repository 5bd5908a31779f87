// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureManager (SRG names), for the brivibex mod.
// No textures are uploaded in the stand-in; it exists as the type PostChain is given.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
