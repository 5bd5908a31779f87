// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState (SRG names), for the brivibex mod.
// A block with property values; answers the shape, light, hardness and spawn questions from its block's Properties.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(ForgeRegistries.BLOCKS.getKey(owner));
    }

    public boolean m_60795_() {
        return owner.f_60439_.isAir;
    }

    public Map<Property<?>, Comparable<?>> m_61148_() {
        return values;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        // Unlike vanilla, a value outside the property's allowed set is accepted. A new instance
        // is also built on each call, while vanilla returns a shared, precomputed state.
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " of " + owner);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(owner, changed);
    }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos);
    }

    // Sturdy when one collision box covers the whole face on that side.
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Vanilla tests the face of the combined support shape, so boxes that together fill a face
        // count as sturdy. Here one box must cover the face alone.
        for (AABB b : m_60812_(level, pos).m_83299_()) {
            boolean coversX = face.m_122429_() != 0 ? (face.m_122429_() > 0 ? b.f_82291_ >= 1 : b.f_82288_ <= 0) : b.f_82288_ <= 0 && b.f_82291_ >= 1;
            boolean coversY = face.m_122430_() != 0 ? (face.m_122430_() > 0 ? b.f_82292_ >= 1 : b.f_82289_ <= 0) : b.f_82289_ <= 0 && b.f_82292_ >= 1;
            boolean coversZ = face.m_122431_() != 0 ? (face.m_122431_() > 0 ? b.f_82293_ >= 1 : b.f_82290_ <= 0) : b.f_82290_ <= 0 && b.f_82293_ >= 1;
            if (coversX && coversY && coversZ) return true;
        }
        return false;
    }

    public boolean m_60815_() {
        return owner.f_60439_.canOcclude;
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        if (!m_60815_()) return false;
        for (Direction d : Direction.values()) {
            if (!m_60783_(level, pos, d)) return false;
        }
        return true;
    }

    public boolean m_280555_() {
        return !owner.f_60439_.replaceable && owner.f_60439_.hasCollision;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.f_60439_.destroyTime;
    }

    public boolean m_60834_() {
        return owner.f_60439_.requiresCorrectToolForDrops;
    }

    public int m_60791_() {
        return owner.f_60439_.lightEmission.applyAsInt(this);
    }

    public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) {
        // Only vanilla's default spawn test is applied; per-block spawn rules from vanilla
        // Properties, such as those of leaves or ice, are not consulted.
        return m_60783_(level, pos, Direction.UP) && m_60791_() < 14;
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_155944_(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock entityBlock ? entityBlock.m_142354_(level, this, type) : null;
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
        owner.m_7892_(this, level, pos, entity);
    }

    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moved) {
        owner.m_6810_(this, level, pos, newState, moved);
    }

    @Override
    public boolean equals(Object o) {
        // Compared by block and values, while vanilla states are shared instances compared by
        // identity.
        return o instanceof BlockState s && s.owner == owner && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(owner) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return "Block{" + ForgeRegistries.BLOCKS.getKey(owner) + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
