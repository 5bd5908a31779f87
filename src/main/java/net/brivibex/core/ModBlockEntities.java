/*
 * Registers the mod's two block entity types, each tied to exactly one block from ModBlocks and
 * built with its block entity class's constructor. The block is fetched inside the supplier, so it
 * is resolved only when the block-entity registry fires, which Forge does after blocks are
 * registered.
 */
package net.brivibex.core;

import net.brivibex.block.entity.MedicalFacilityBlockEntity;
import net.brivibex.block.entity.RevivalMachineBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "brivibex");

    /**
     * Uses the same path as the block, medical_facility; the two live in separate registries, so
     * the name does not clash.
     */
    public static final RegistryObject<BlockEntityType<MedicalFacilityBlockEntity>> MEDICAL_FACILITY =
            BLOCK_ENTITIES.register("medical_facility",
                    () -> BlockEntityType.Builder.m_155273_(MedicalFacilityBlockEntity::new, ModBlocks.MEDICAL_FACILITY.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<RevivalMachineBlockEntity>> REVIVAL_MACHINE =
            BLOCK_ENTITIES.register("revival_machine",
                    () -> BlockEntityType.Builder.m_155273_(RevivalMachineBlockEntity::new, ModBlocks.REVIVAL_MACHINE.get()).m_58966_(null));

    /**
     * Must be called with the mod event bus, or neither type is ever created.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
