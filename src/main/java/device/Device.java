package device;

import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels. The game area is the screen less the banner's strip at its top
 * (48 dp, as in activity_main.xml), where the banner stands during a game.
 */
public final class Device {
    private static float deviceWidth = 0.0f;
    private static float deviceHeight = 0.0f;
    private static float density = 1.0f;
    private static float scaleRatio = 1.0f;

    private Device() {
    }

    /**
     * Takes the display metrics and the app's design screen: its height and height-to-width
     * ratio. The scale ratio fits that design screen into this one.
     */
    public static void init(DisplayMetrics metrics, float screenHeight, float screenRatio) {
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
        density = metrics.density;
        scaleRatio = Math.min(deviceWidth * screenRatio, deviceHeight) / screenHeight;
    }

    public static float getDeviceHeight() {
        return deviceHeight;
    }

    public static float getDeviceHalfWidth() {
        return deviceWidth / 2.0f;
    }

    public static float getDeviceDensity() {
        return density;
    }

    public static float getGameWidth() {
        return deviceWidth;
    }

    public static float getGameHeight() {
        return deviceHeight - dipToPixel(48.0f);
    }

    public static float getGameHalfWidth() {
        return deviceWidth / 2.0f;
    }

    public static float getScaleRatio() {
        return scaleRatio;
    }

    public static float dipToPixel(float dip) {
        return dip * density;
    }
}
