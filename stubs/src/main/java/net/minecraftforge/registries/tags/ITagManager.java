// Stand-in of Forge 1.20.1 net.minecraftforge.registries.tags.ITagManager, for the brivibex mod.
// The tags of one registry; getTag gives a tag's members as registry values.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> name);
}
