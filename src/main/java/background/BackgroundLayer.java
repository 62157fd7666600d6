/*
 * Fills the screen with bg.png as the scene's bottom layer.
 */
package background;

import device.Device;
import nodes.Sprite;
import resources.ResourceMap;
import scene.Layer;

/**
 * bg.png stretched over the whole screen, under everything.
 */
public class BackgroundLayer extends Layer {
    public BackgroundLayer() {
        super(0);
        Sprite bg = Sprite.sprite(ResourceMap.getInstance().get("bg.png"));
        bg.setAnchorPoint(0.0f, 0.0f);
        bg.setScaleX(Device.getGameWidth() / bg.getContentSizeRef().width);
        // The height scales to the full device height, not the game height, so the image also
        // covers the banner strip, and its aspect ratio is not kept.
        bg.setScaleY(Device.getDeviceHeight() / bg.getContentSizeRef().height);
        addChild(bg);
    }
}
