// Stand-in of Minecraft 1.20.1 net.minecraft.sounds.SoundSource, for the brivibex mod.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
