package net.brivibex.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModItemTags {
    /**
     * Item tag brivibex:infection_sources; its members are set by tag data, not here.
     */
    public static final TagKey<Item> INFECTION_SOURCES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("brivibex", "infection_sources"));

    private ModItemTags() {
    }
}
