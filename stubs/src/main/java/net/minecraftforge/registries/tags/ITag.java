// Stand-in of Forge 1.20.1 net.minecraftforge.registries.tags.ITag, for the brivibex mod.
// One tag of a registry, asked for membership of a value.
package net.minecraftforge.registries.tags;

public interface ITag<V> {
    boolean contains(V value);
}
