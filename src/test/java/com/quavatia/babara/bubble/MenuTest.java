/*
 * Drives the main menu through GameTest helpers that address buttons by their image file names.
 * The first test walks from the main menu into each submenu and back, using both on-screen Back
 * and device back. It also shows that device back finishes the activity only when it is pressed on
 * the main menu itself. The second test shows that each Continue item switches between its
 * _disabled and enabled image according to which modes have a save.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.data.SaveDataManager;
import game.GameData;
import scene.mainmenu.MainMenuScene;

public class MenuTest extends GameTest {
    /**
     * The New game button's image is used as the marker that the main menu is showing.
     */
    private static final String MAIN = "button_new_game.png";

    @Test // New game, Continue, Scores, Back and device back move between the menus; back on main finishes
    public void menusMoveBetweenEachOther() {
        tap(MAIN);
        assertTrue(shown("label_title_new_game.png") && !shown(MAIN));
        tap("button_back.png");
        assertTrue(shown(MAIN) && !shown("label_title_new_game.png"));
        tap("button_continue.png");
        assertTrue(shown("label_title_continue.png") && !shown(MAIN));
        pressBack();
        assertTrue(shown(MAIN) && !shown("label_title_continue.png"));
        tap("button_score.png");
        assertTrue(shown("label_title_scores.png") && !shown(MAIN));
        tap("button_back.png");
        assertTrue(shown(MAIN));
        // Opening New game and pressing back once returns to the main menu without finishing; only
        // the second back, on the main menu, finishes the activity.
        tap(MAIN);
        pressBack();
        assertTrue(shown(MAIN) && !activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test // each Continue button is enabled only with its mode's save; a disabled item ignores taps
    public void continueButtonsFollowSaves() {
        tap("button_continue.png");
        assertTrue(shown("button_endless_mode_disabled.png") && shown("button_time_attack_mode_disabled.png")
                && shown("button_random_mode_disabled.png"));
        // Tapping a disabled item leaves the scene and the Continue submenu as they were.
        tap("button_endless_mode_disabled.png");
        assertTrue(layer() instanceof MainMenuScene && shown("label_title_continue.png"));
        pressBack();
        // This GameData writes and reads nothing; saving it is enough to fill a slot, and that is
        // what enables a Continue item.
        GameData empty = new GameData() {
            public void serialize(ObjectOutputStream stream) {}
            public void deserialize(ObjectInputStream stream) {}
        };
        SaveDataManager.getInstance().saveEndlessData(empty);
        SaveDataManager.getInstance().saveRandomData(empty);
        // Continue is reopened after saving, so its items reflect the new saves: endless and
        // random are enabled, time attack is still disabled.
        tap("button_continue.png");
        assertTrue(button("button_endless_mode.png").isEnabled() && button("button_random_mode.png").isEnabled());
        assertFalse(button("button_time_attack_mode_disabled.png").isEnabled());
    }
}
