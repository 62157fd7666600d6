package help;

import android.app.Activity;

import com.quavatia.babara.bubble.R;

import app.games.AdController;
import background.BackgroundLayer;
import device.Device;
import engine.Scene;
import scene.Layer;
import types.Point;
import ui.Label;
import widget.MenuItem;

/**
 * How the game is played, with a back button; back returns to the main menu.
 */
public class HelpScene extends Scene {
    private final Activity activity;

    /** The options are the Activity's scene options; the help page has none to apply. */
    public HelpScene(Activity activity, int options) {
        this.activity = activity;
        addChild(new BackgroundLayer());
        addChild(new HelpLayer(), 1);
    }

    public void onBack(Object sender) {
        ((AdController) activity).showMainMenu();
    }

    private class HelpLayer extends Layer {
        private final MenuItem backButton;

        HelpLayer() {
            super(0);
            Label text = new Label();
            text.setTextSize(14.0f);
            text.addText(R.string.help_text);
            text.init();
            text.setAnchorPoint(0.5f, 1.0f);
            text.setPosition(Device.getGameHalfWidth(), Device.getGameHeight() * 0.9f);
            addChild(text);

            backButton = MenuItem.item("button_back.png", "button_back_on.png", HelpScene.this, "onBack");
            backButton.setPosition(Device.getGameHalfWidth(), Device.getGameHeight() * 0.15f);
            addChild(backButton);
        }

        @Override
        public void onSceneShowActionStarted() {
            backButton.show();
        }

        @Override
        public boolean onProcessingTouchEvent(int eventType, Point point) {
            return backButton.onProcessingTouchEvent(eventType, point);
        }

        @Override
        public boolean onBackPressed() {
            onBack(null);
            return true;
        }
    }
}
