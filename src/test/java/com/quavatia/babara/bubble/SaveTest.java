/*
 * Tests SaveDataManager's three per-mode slots (endless, time attack and random) with a small
 * GameData that holds one int. Data writes its value on save and reads it back on load; a negative
 * value makes serialize throw, which lets the second test force a failed save. The first test
 * round-trips 1, 2 and 3 and deletes the slots one at a time. The second test covers a missing
 * slot, a file overwritten with junk and a failing save.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import app.data.SaveDataManager;
import game.GameData;

public class SaveTest extends FlowTest {
    private final SaveDataManager saves = SaveDataManager.getInstance();

    private static class Data implements GameData {
        int value;

        Data(int value) {
            this.value = value;
        }

        public void serialize(ObjectOutputStream s) throws IOException {
            // A negative value forces the write to fail, so a save can be made to fail on purpose.
            if (value < 0) throw new IOException();
            s.writeInt(value);
        }

        public void deserialize(ObjectInputStream s) throws IOException {
            value = s.readInt();
        }
    }

    @Test // job 18: each mode's slot saves, has, loads and deletes its own data
    public void eachModeHasItsOwnSlot() {
        assertTrue(saves.saveEndlessData(new Data(1)) && saves.saveTimeAttackData(new Data(2))
                && saves.saveRandomData(new Data(3)));
        // Each Data starts at 0, so a successful load shows up as a changed value.
        Data e = new Data(0), t = new Data(0), r = new Data(0);
        assertTrue(saves.loadEndlessData(e) && saves.loadTimeAttackData(t) && saves.loadRandomData(r));
        // The joined "1 2 3" shows each slot returned its own mode's value, not another mode's.
        assertEquals("1 2 3", e.value + " " + t.value + " " + r.value);
        saves.deleteTimeAttackData();
        assertTrue(saves.hasEndlessData() && !saves.hasTimeAttackData() && saves.hasRandomData());
        saves.deleteEndlessData();
        saves.deleteRandomData();
        assertFalse(saves.hasEndlessData() || saves.hasRandomData());
    }

    @Test // rules: a missing or corrupt file does not load; a failing save returns false and leaves no file
    public void missingCorruptAndFailedSavesAreRefused() throws IOException {
        // No endless save exists yet, so has is false and load returns false.
        assertFalse(saves.hasEndlessData() || saves.loadEndlessData(new Data(0)));
        assertTrue(saves.saveEndlessData(new Data(1)));
        // Overwrites every file in the files directory with "junk", which is not a valid object
        // stream, so the endless load that follows must fail.
        for (File f : activity.getFilesDir().listFiles()) {
            Files.write(f.toPath(), "junk".getBytes());
        }
        assertFalse(saves.loadEndlessData(new Data(0)));
        // Data(-1) throws inside serialize; the save reports false and hasRandomData stays false,
        // so a failed write does not count as a save.
        assertFalse(saves.saveRandomData(new Data(-1)) || saves.hasRandomData());
    }
}
