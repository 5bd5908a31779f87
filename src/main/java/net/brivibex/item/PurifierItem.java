/*
 * Turns a use on a block into placing a purifier entity, working only on the server. The placement
 * position must be at y 100 or higher, the new entity must fit in a box around it, and it must be
 * added to the level. Only after all of these succeed is one item taken and a placed message sent
 * through the level's server.
 */
package net.brivibex.item;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.machine.PurifierEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;

public final class PurifierItem extends Item {
    public PurifierItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On a level that is not a ServerLevel, SUCCESS is returned and nothing spawns, so only
        // the server creates the entity.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos placement = context.m_8083_().m_121945_(context.m_43719_());
        // A y of 99 fails and shows the too_low key to the player, if there is one; a y of 100
        // passes.
        if (placement.m_123342_() < 100) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237115_("message.brivibex.purifier.too_low"), true);
            }
            return InteractionResult.FAIL;
        }
        PurifierEntity purifier = ModEntityTypes.PURIFIER.get().m_20615_(level);
        if (purifier == null) {
            return InteractionResult.FAIL;
        }
        // Adding 0.5 to x and z centres the entity on the block; y stays at the block's base.
        purifier.m_7678_(placement.m_123341_() + 0.5D, placement.m_123342_(), placement.m_123343_() + 0.5D, context.m_8125_().m_122435_(), 0.0F);
        // The box reaches 1.25 out on each side, so it is 2.5 wide, and rises 3.5 from the
        // entity's y.
        AABB checkBox = new AABB(
                purifier.m_20185_() - 1.25D, purifier.m_20186_(), purifier.m_20189_() - 1.25D,
                purifier.m_20185_() + 1.25D, purifier.m_20186_() + 3.5D, purifier.m_20189_() + 1.25D);
        if (!level.m_45756_(purifier, checkBox)) {
            return InteractionResult.FAIL;
        }
        if (!level.m_7967_(purifier)) {
            return InteractionResult.FAIL;
        }
        // With no player in the context, the stack is never shrunk.
        if (context.m_43723_() != null && !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        level.m_7654_().m_6846_().m_240416_(Component.m_237115_("message.brivibex.purifier.placed"), false);
        return InteractionResult.CONSUME;
    }
}
