package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import about.AboutScene;
import help.HelpScene;
import scene.mainmenu.MainMenuScene;

public class ScreensTest extends GameTest {
    @Test // Help opens; its back button and device back return to the main menu
    public void helpReturnsToMainMenu() {
        tap("button_help.png");
        assertTrue(scene() instanceof HelpScene);
        tap("button_back.png");
        assertTrue(layer() instanceof MainMenuScene && shown("button_new_game.png"));
        tap("button_help.png");
        pressBack();
        idle(0.5f);
        assertTrue(layer() instanceof MainMenuScene && shown("button_new_game.png"));
    }

    @Test // About opens from the scores and mode menus and back returns to the menu it came from
    public void aboutReturnsToItsMenu() {
        tap("button_score.png");
        tap("button_about.png");
        assertTrue(layer() instanceof AboutScene);
        pressBack();
        idle(0.5f);
        assertTrue(layer() instanceof MainMenuScene && shown("label_title_scores.png"));
        tap("button_back.png");
        tap("button_new_game.png");
        tap("button_about.png");
        tap("button_back.png");
        assertTrue(layer() instanceof MainMenuScene && shown("label_title_new_game.png"));
    }

    @Test // Apps opens the store
    public void appsOpensStore() {
        tap("button_series.png");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
