// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

/** A random number source. */
public class RandomSource {
    private final Random random;
    private RandomSource(Random random) { this.random = random; }
    public static RandomSource m_216327_() { return new RandomSource(new Random()); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public boolean m_188499_() { return random.nextBoolean(); }
    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public long m_188505_() { return random.nextLong(); }
}
