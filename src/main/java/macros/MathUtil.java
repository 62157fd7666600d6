/*
 * Converts radians to degrees; for example, π gives 180.
 */
package macros;

public final class MathUtil {
    private MathUtil() {
    }

    public static float CC_RADIANS_TO_DEGREES(float radians) {
        return radians * 180.0f / (float) Math.PI;
    }
}
