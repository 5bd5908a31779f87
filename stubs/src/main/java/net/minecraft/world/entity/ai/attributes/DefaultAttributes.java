// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.DefaultAttributes (SRG names), for the brivibex mod.
// Which AttributeSupplier an entity type gets: vanilla types (player, zombie) here, modded ones as stored by
// EntityAttributeCreationEvent (Forge's ForgeHooks.getAttributesView()).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

public class DefaultAttributes {
    private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

    /** getSupplier */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        if (suppliers == null) {
            // Only player and zombie here, so other vanilla types throw unless Forge's view has
            // them.
            suppliers = Map.of(EntityType.f_20532_, Player.m_36340_().m_22265_(), EntityType.f_20501_, Zombie.m_34328_().m_22265_());
        }
        AttributeSupplier supplier = suppliers.get(type);
        if (supplier == null) supplier = ForgeHooks.getAttributesView().get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + EntityType.m_20613_(type));
        return supplier;
    }
}
