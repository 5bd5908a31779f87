/*
 * Defines tag keys under the brivibex namespace: one entity-type tag that groups the infected
 * mobs, and one block tag for soft breakable blocks.
 */
package net.brivibex.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/**
 * 모드 태그 정의.
 */
public final class ModTags {

    private ModTags() {}

    public static final class EntityTypes {
        private EntityTypes() {}

        /** 감염개체 공통 태그 */
        public static final TagKey<EntityType<?>> INFECTED = tag("infected");

        private static TagKey<EntityType<?>> tag(String name) {
            // Only builds the key; which entity types belong to the tag comes from loaded data, so
            // the tag has no members until tag data is loaded.
            return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("brivibex", name));
        }
    }

    public static final class Blocks {
        private Blocks() {}

        /**
         * 파괴 가능한 소프트 블록 태그.
         */
        public static final TagKey<Block> BREAKABLE_SOFT =
                BlockTags.create(new ResourceLocation("brivibex", "breakable_soft"));
    }
}
