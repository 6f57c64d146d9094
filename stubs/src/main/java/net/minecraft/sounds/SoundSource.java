// Stand-in for Minecraft: sound categories.
package net.minecraft.sounds;

/** A sound category. */
public enum SoundSource {
    PLAYERS
}
