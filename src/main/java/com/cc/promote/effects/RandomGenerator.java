/*
 * Static access to one shared Random; nextInt needs a positive bound, or Random throws.
 */
package com.cc.promote.effects;

import java.util.Random;

public final class RandomGenerator {
    private static final Random sRandom = new Random();

    /**
     * A number from 0 to bound - 1.
     */
    public static int nextInt(int bound) {
        return sRandom.nextInt(bound);
    }
}
