// Stand-in for Minecraft: a sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, by id. */
public class SoundEvent {
    private final ResourceLocation location;

    /** The sound with that id. */
    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
