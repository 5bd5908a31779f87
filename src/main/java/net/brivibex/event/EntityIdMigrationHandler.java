/*
 * Repairs saved data that references a brivibex entity id missing from the registry. During
 * Forge's missing-mapping pass, an id whose m_135815_ part equals "regurgitator" is pointed at the
 * current REGURGITATOR type. Any other missing brivibex id is left to Forge's default handling.
 */
package net.brivibex.event;

import net.brivibex.core.ModEntityTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EntityIdMigrationHandler {
    private EntityIdMigrationHandler() {
    }

    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<EntityType<?>> mapping
                : event.getMappings(ForgeRegistries.Keys.ENTITY_TYPES, "brivibex")) {
            if (mapping.getKey().m_135815_().equals("regurgitator")) {
                mapping.remap(ModEntityTypes.REGURGITATOR.get());
            }
        }
    }
}
