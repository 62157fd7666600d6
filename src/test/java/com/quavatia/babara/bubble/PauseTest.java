/*
 * Checks three routes into the pause dialog (the on-screen pause button, device back and the
 * activity pausing) and that Resume hides it and Exit returns to the main menu. paused() requires
 * both the PauseMenu to be visible and the game's isPaused flag to be set, so neither condition
 * passes alone.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

import app.menu.PauseMenu;
import scene.mainmenu.MainMenuScene;

public class PauseTest extends FlowTest {
    private boolean paused() {
        return the(PauseMenu.class).getVisible() && game().isPaused;
    }

    @Test // job 9: pause button, back and Activity pause show the dialog; Resume and Exit
    public void buttonBackAndActivityPauseShowThePauseDialog() {
        press("button_new_game.png", "button_endless_mode.png");
        idle(1);
        // The pause button is found by its bitmap among the drawn images and tapped at the centre
        // of its drawn rectangle. The tap therefore goes through the window rather than straight
        // to the item.
        Bitmap pause = button("button_pause.png").displayedFrame().getBitmap();
        drawn().forEach((r, b) -> { if (b == pause) tapWindow(r.centerX(), r.centerY()); });
        idle(0.6f);
        assertTrue(paused());
        press("button_resume.png");
        assertFalse(the(PauseMenu.class).getVisible() || game().isPaused);
        pressBack();
        idle(0.6f);
        assertTrue(paused());
        press("button_resume.png");
        // Sending the activity through pause and resume still leaves the dialog up once it is
        // resumed.
        controller.pause().resume();
        idle(0.6f);
        assertTrue(paused());
        press("button_exit.png");
        assertTrue(layer() instanceof MainMenuScene);
    }
}
