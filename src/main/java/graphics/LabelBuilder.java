package graphics;

import device.Device;
import nodes.Label;

public final class LabelBuilder {
    private LabelBuilder() {
    }

    /**
     * A label showing text from an atlas of cellCount cells starting at startChar, scaled by the
     * device's scale ratio when scaleToDevice is set.
     */
    public static Label label(String text, String atlasPath, char startChar, int cellCount,
            boolean scaleToDevice) {
        Label label = new Label(text, atlasPath, startChar, cellCount);
        if (scaleToDevice) {
            label.setScale(Device.getScaleRatio());
        }
        return label;
    }
}
