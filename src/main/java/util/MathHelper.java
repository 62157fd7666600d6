/*
 * Static helpers around java.lang.Math and one shared Random.
 */
package util;

import java.util.Random;

public final class MathHelper {
    private static final Random RANDOM = new Random();

    private MathHelper() {
    }

    /** A random whole number from min to max, both included. */
    public static int random(int min, int max) {
        // The +1 makes max reachable: random(1, 3) asks nextInt for 0 to 2 and returns 1 to 3.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static double sin(double radians) {
        return Math.sin(radians);
    }

    public static double cos(double radians) {
        return Math.cos(radians);
    }
}
