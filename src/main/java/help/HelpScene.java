package help;

import android.app.Activity;

import com.quavatia.babara.bubble.R;

import about.AboutScene;
import app.games.AdController;
import background.BackgroundLayer;
import engine.Scene;

/**
 * How the game is played: the about page's layout with the help text; back returns to the main
 * menu.
 */
public class HelpScene extends Scene implements AboutScene.AboutSceneListener {
    private final Activity activity;

    /** The options are the Activity's scene options; the help page has none to apply. */
    public HelpScene(Activity activity, int options) {
        this.activity = activity;
        addChild(new BackgroundLayer());
        addChild(new AboutScene(this, 0, activity.getString(R.string.help_text)), 1);
    }

    @Override
    public void onAboutSceneClose(int menuAnimation) {
        ((AdController) activity).showMainMenu();
    }
}
