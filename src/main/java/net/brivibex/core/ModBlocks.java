/*
 * Registers the two machine blocks under the brivibex namespace, each built by a supplier when the
 * block registry fires. Both use the same chain of property calls with identical arguments: the
 * same MapColor, 5.0F and 8.0F. ModItems and ModBlockEntities call get() on these fields inside
 * their own suppliers, so those registers depend on this one being filled first.
 */
package net.brivibex.core;

import net.brivibex.block.MedicalFacilityBlock;
import net.brivibex.block.RevivalMachineBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    private ModBlocks() {
    }

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "brivibex");

    /**
     * Typed as plain Block although the instance is a MedicalFacilityBlock, so code needing the
     * subclass has to cast.
     */
    public static final RegistryObject<Block> MEDICAL_FACILITY = BLOCKS.register("medical_facility",
            () -> new MedicalFacilityBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 8.0F)
                    .m_60999_()));
    public static final RegistryObject<Block> REVIVAL_MACHINE = BLOCKS.register("revival_machine",
            () -> new RevivalMachineBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 8.0F)
                    .m_60999_()));

    /**
     * Attaches the register to the mod bus; until then neither block exists and every get() on
     * these fields fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
