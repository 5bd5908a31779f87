/*
 * Cancels finalised spawns of MONSTER-category mobs in the Level.f_46428_ level. Types tagged
 * INFECTED, raiders other than witches, and vexes are exempt, and spawns from eggs or commands
 * still go through.
 */
package net.brivibex.event;

import net.brivibex.core.ModTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaMonsterSpawnSuppress {
    private VanillaMonsterSpawnSuppress() {
    }

    @SubscribeEvent
    public static void onCheckSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Entity entity = event.getEntity();
        if (entity.m_9236_().m_46472_() != Level.f_46428_) {
            return;
        }
        if (entity.m_6095_().m_20674_() != MobCategory.MONSTER) {
            return;
        }
        // && binds tighter than ||, so the test reads infected, or (raider and not witch), or vex.
        // A witch is therefore suppressed even though it is a raider.
        if (entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)
                || entity instanceof Raider && !(entity instanceof Witch)
                || entity instanceof Vex) {
            return;
        }

        MobSpawnType spawnType = event.getSpawnType();
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.COMMAND) {
            return;
        }

        // The spawn is denied both through the cancel flag and through a DENY result.
        event.setSpawnCancelled(true);
        event.setResult(Event.Result.DENY);
    }
}
