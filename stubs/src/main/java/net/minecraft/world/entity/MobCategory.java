// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.MobCategory (SRG names), for the brivibex mod.
// Spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
