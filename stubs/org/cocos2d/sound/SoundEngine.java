// Stand-in for the cocos2d-android SoundEngine: plays the res/raw effects through one SoundPool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEngine {
    private static final int MAX_STREAMS = 8;

    private static SoundEngine shared;

    private SoundPool pool;
    // res/raw id -> SoundPool sound id
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    // The last streams started; older ones have ended, as the pool plays at most MAX_STREAMS
    private final List<Integer> streamIds = new ArrayList<>();

    public static synchronized SoundEngine sharedEngine() {
        if (shared == null) {
            shared = new SoundEngine();
        }
        return shared;
    }

    public static synchronized void purgeSharedEngine() {
        if (shared != null) {
            shared.realesAllEffects();
            shared = null;
        }
    }

    public synchronized void preloadEffect(Context context, int resId) {
        soundId(context, resId);
    }

    public synchronized void playEffect(Context context, int resId) {
        int soundId = soundId(context, resId);
        int streamId = pool.play(soundId, 1f, 1f, 0, 0, 1f);
        if (streamId != 0) {
            streamIds.add(streamId);
            if (streamIds.size() > MAX_STREAMS) {
                streamIds.remove(0);
            }
        }
    }

    public synchronized void stopSound() {
        if (pool != null) {
            for (int streamId : streamIds) {
                pool.stop(streamId);
            }
        }
        streamIds.clear();
    }

    /** Unloads every effect and releases the pool; a later play makes a new one. */
    public synchronized void realesAllEffects() {
        if (pool != null) {
            for (int soundId : soundIds.values()) {
                pool.unload(soundId);
            }
            pool.release();
            pool = null;
        }
        soundIds.clear();
        streamIds.clear();
    }

    /** Returns the sound id of the effect, loading it (and the pool) first if needed. */
    private int soundId(Context context, int resId) {
        if (pool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
        }
        Integer soundId = soundIds.get(resId);
        if (soundId == null) {
            soundId = pool.load(context, resId, 1);
            soundIds.put(resId, soundId);
        }
        return soundId;
    }
}
