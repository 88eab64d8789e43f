package com.velmeria.amj.tzyCommon.utils;

import java.util.Random;

/**
 * Random numbers for paging and picks; a bound of 0 or less gives 0 instead of throwing.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A number in [0, bound), or 0 when bound is 0 or less.
     */
    public static int nextInt(int bound) {
        // Random.nextInt throws IllegalArgumentException for a bound of 0 or less, so this returns
        // 0 instead. For example, nextInt(5) gives 0 to 4 and nextInt(-3) gives 0.
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    /**
     * Same range as nextInt; getRandom(0) is the fixed offset 0.
     */
    public static int getRandom(int bound) {
        return nextInt(bound);
    }
}
