// Stand-in for Minecraft: a source of random numbers.
package net.minecraft.util;

import java.util.Random;

/** Random numbers. */
public interface RandomSource {
    /** nextFloat */
    float m_188501_();

    /** A source seeded with seed. */
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return random::nextFloat;
    }
}
