/*
 * Shows the app's title, a message given by the caller and a back button, all centred across the
 * game area. The back button and the device's back key both end in onBack, which hands the stored
 * menu animation value to the listener, and the listener decides what comes next.
 */
package about;

import com.quavatia.babara.bubble.R;

import device.Device;
import scene.Layer;
import types.Point;
import ui.Label;
import widget.MenuItem;

/**
 * The app's name, a message and a back button; back returns to the menu the scene came from.
 */
public class AboutScene extends Layer {
    public interface AboutSceneListener {
        /**
         * Gets back the menuAnimation value passed to the constructor, unchanged.
         */
        void onAboutSceneClose(int menuAnimation);
    }

    private final AboutSceneListener listener;
    private final int menuAnimation;
    private final MenuItem backButton;

    public AboutScene(AboutSceneListener listener, int menuAnimation, String message) {
        super(0);
        this.listener = listener;
        this.menuAnimation = menuAnimation;

        Label title = new Label();
        title.setTextSize(24.0f);
        title.addText(R.string.app_name);
        title.init();
        title.setAnchorPoint(0.5f, 0.0f);
        title.setPosition(Device.getGameHalfWidth(), Device.getGameHeight() * 0.8f);
        addChild(title);

        Label text = new Label();
        text.addText(message);
        text.init();
        // Anchored at its top, so a longer message grows downward from 75% of the game height and
        // stays below the title at 80%.
        text.setAnchorPoint(0.5f, 1.0f);
        text.setPosition(Device.getGameHalfWidth(), Device.getGameHeight() * 0.75f);
        addChild(text);

        // The selector string names onBack, so the two must stay in step if either is renamed.
        backButton = MenuItem.item("button_back.png", "button_back_on.png", this, "onBack");
        backButton.setPosition(Device.getGameHalfWidth(), Device.getGameHeight() * 0.15f);
        addChild(backButton);
    }

    @Override
    public void onSceneShowActionStarted() {
        // The back button's show is only called once the scene's show action starts.
        backButton.show();
    }

    public void onBack(Object sender) {
        listener.onAboutSceneClose(menuAnimation);
    }

    @Override
    public boolean onProcessingTouchEvent(int eventType, Point point) {
        // Only the back button sees touches, and its result is passed on, so Scene.onTouch can
        // offer an untaken touch to lower layers.
        return backButton.onProcessingTouchEvent(eventType, point);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, so AdController never falls back to the Activity's default back handling,
        // which would close the Activity.
        onBack(null);
        return true;
    }
}
