package com.quavatia.babara.bubble;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

import app.data.SaveDataManager;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.AchievementBuffer;
import game.GameData;

/** Helpers to play through menus, dialogs and saved games. */
public abstract class FlowTest extends GameTest {
    /** Taps each named item in turn, letting the next screen show. */
    protected void press(String... images) {
        for (String image : images) {
            tap(button(image));
            idle(0.7f);
        }
    }

    protected void closeAd() {
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle(0.1f);
    }

    /**
     * Stores a game in the mode's slot as the app writes it: empty board, one opening drop owed.
     * An endless game with its gauge above 0 resumes the gauge's run instead of that drop.
     */
    protected void saveGame(int mode, long score, int goal, float gauge, float elapsed) {
        GameData data = new GameData() {
            public void serialize(ObjectOutputStream s) throws IOException {
                s.writeInt(mode); s.writeLong(score); s.writeInt(goal); s.writeInt(0); s.writeInt(1);
                s.writeFloat(1); s.writeFloat(gauge);
                s.writeInt(goal); s.writeInt(0); s.writeInt(0); s.writeInt(-1); s.writeFloat(1); s.writeInt(0);
                s.writeFloat(elapsed); s.writeInt(goal); s.writeInt(goal + 9);
            }

            public void deserialize(ObjectInputStream s) {
            }
        };
        SaveDataManager m = SaveDataManager.getInstance();
        assertTrue(mode == 1 ? m.saveEndlessData(data) : mode == 2 ? m.saveTimeAttackData(data) : m.saveRandomData(data));
    }

    protected List<String> unlocked() {
        List<String> ids = new ArrayList<>();
        PlayGames.getAchievementsClient(activity).load(false).addOnCompleteListener(t -> {
            AchievementBuffer b = t.getResult().get();
            for (int i = 0; i < b.getCount(); i++) ids.add(b.get(i));
        });
        idle(0.1f);
        return ids;
    }
}
