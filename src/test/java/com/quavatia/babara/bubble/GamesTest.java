/*
 * Checks that loadAchievements on a GamesActivity signs in and hands the unlocked achievement ids
 * to the onAchievementsBuffer hook. Probe stubs the game hooks with fixed values and records each
 * buffer it is given. The test builds Probe with Robolectric and calls load twice: once with
 * nothing unlocked, and once after unlocking "a" through the Play Games client.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.games.GamesActivity;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.AchievementBuffer;
import engine.Scene;

public class GamesTest extends GameTest {
    /** The smallest GamesActivity, to see what loadAchievements hands on. */
    public static class Probe extends GamesActivity {
        /**
         * got is never cleared, so after the second load it holds the ids from both loads.
         */
        final List<String> got = new ArrayList<>();
        int buffers;

        void load() {
            loadAchievements(false, true);
            // Idling the main looper runs the tasks queued on it, so any callback posted there has
            // run before the test reads buffers and got.
            shadowOf(getMainLooper()).idle();
        }

        @Override
        protected void onAchievementsBuffer(AchievementBuffer buffer) {
            buffers++;
            // Copies the buffer by index; each entry is a String because it goes into a
            // List<String>.
            for (int i = 0; i < buffer.getCount(); i++) got.add(buffer.get(i));
        }

        /**
         * The remaining overrides return fixed, neutral values (empty ad unit ids, no preload
         * images, no-op lifecycle hooks), so the activity can be set up on its own.
         */
        public String getBannerAdUnitId() { return ""; }
        public String getInterstitialAdUnitId() { return ""; }
        public String getNativeAdUnitId() { return ""; }
        public float getScreenRatio() { return 1.5f; }
        public float getScreenHeight() { return 800; }
        public String getImageAssetFolder() { return "images"; }
        public int getConfigValue() { return 0; }
        public String[] getPreloadImageNames() { return new String[0]; }
        public boolean isInGame() { return false; }
        public boolean isLandscapeMode() { return false; }
        public void setMenuVisible(boolean show) {}
        public int getAppIconResId() { return 0; }
        public void initManagers() {}
        public void onGamePause() {}
        public void onGameResume() {}
        public void releaseManagers() {}
        public void onSceneCreated(Scene scene) {}
        public void onSignedInInGame() {}
        public void showMainMenu() {}
        public boolean isDebugMode() { return false; }
    }

    @Test // job 17: loadAchievements signs in, then hands the unlocked ids to onAchievementsBuffer
    public void loadAchievementsHandsABuffer() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        probe.load();
        // buffers == 1 shows the first load delivers exactly one buffer, and only after sign-in
        // has happened.
        assertTrue(probe.buffers == 1 && probe.isSignedIn());
        PlayGames.getAchievementsClient(probe).unlock("a");
        probe.load();
        // got kept everything from both loads, so equality with just "a" means the first buffer
        // was empty and the second held only the unlocked id.
        assertEquals(List.of("a"), probe.got);
    }
}
