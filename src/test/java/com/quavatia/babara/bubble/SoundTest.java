/*
 * Checks the sound-effects toggle. SoundEngine's private pool field is read by reflection and
 * wrapped in Robolectric's ShadowSoundPool to see which raw resources played. The setting is read
 * from the "enable_sound_effect" flag in the "Options" preferences. Turning sound off stores false
 * and silences click and menu sounds. After the activity is destroyed and rebuilt, the off state
 * is shown, and turning sound on stores true and plays clicks again.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import org.cocos2d.sound.SoundEngine;

public class SoundTest extends GameTest {
    private ShadowSoundPool pool() throws Exception {
        Field field = SoundEngine.class.getDeclaredField("pool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(SoundEngine.sharedEngine()));
    }

    private boolean stored() {
        SharedPreferences prefs = activity.getSharedPreferences("Options", Context.MODE_PRIVATE);
        // The default of true means a missing key counts as sound on.
        return prefs.getBoolean("enable_sound_effect", true);
    }

    @Test // the toggle flips and stores the setting, effects play only when on, and it lasts a relaunch
    public void soundToggleGatesEffects() throws Exception {
        tap("button_score.png");
        assertTrue(pool().wasResourcePlayed(R.raw.sound_button_click));
        assertTrue(pool().wasResourcePlayed(R.raw.sound_showing_menu));
        tap("button_sound_on.png");
        assertFalse(stored() || button("button_sound_off.png").isSelected());
        // Clears the recorded plays before Back, so the next checks see only what that tap played.
        pool().clearPlayed();
        tap("button_back.png");
        assertFalse(pool().wasResourcePlayed(R.raw.sound_button_click));
        assertFalse(pool().wasResourcePlayed(R.raw.sound_showing_menu));

        // A full teardown followed by a new activity acts as a relaunch; only the stored
        // preference carries the setting across.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(1.0f);
        // The sound-on image is not shown after the relaunch, so the off state was restored from
        // the preference.
        assertFalse(shown("button_sound_on.png"));
        tap("button_sound_off.png");
        assertTrue(stored() && button("button_sound_on.png").isSelected());
        assertTrue(pool().wasResourcePlayed(R.raw.sound_button_click));
    }
}
