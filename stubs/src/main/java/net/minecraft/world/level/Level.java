// Stand-in for Minecraft: a level that keeps the entities added and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** A level (world). */
public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0L);

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    /** The entities added so far. */
    public List<Entity> getEntities() {
        return entities;
    }

    /** playSound */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound,
                        SoundSource source, float volume, float pitch) {
        // Records only the sound; position, volume and pitch are ignored, unlike Minecraft.
        sounds.add(sound);
    }

    /** The sounds played so far. */
    public List<SoundEvent> getPlayedSounds() {
        return sounds;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return random;
    }
}
