package nodes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import device.Device;
import engine.Scene;
import types.Point;

/**
 * Runs the game: one per process. It knows the Activity, runs one scene at a time, drives every
 * frame from the main Looper and owns the game View, which draws the running scene plainly on a
 * Canvas (a stand-in for an OpenGL renderer) and turns touches into game coordinates.
 */
public class Director {
    private static final long FRAME_MILLIS = 16;
    private static Director instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private Activity activity = null;
    private GameView view = null;
    private Scene runningScene = null;
    private boolean looping = false;
    private long lastFrameTime = 0;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrameTime) / 1000.0f;
            lastFrameTime = now;
            if (runningScene != null) {
                runningScene.tick(dt);
            }
            view.invalidate();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /** The game's View: draws the running scene (y up) and passes touches on to it. */
    private class GameView extends View {
        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (runningScene != null) {
                canvas.save();
                canvas.translate(0, Device.getDeviceHeight());
                canvas.scale(1, -1);
                runningScene.visit(canvas);
                canvas.restore();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (runningScene != null) {
                runningScene.onTouch(event.getActionMasked(),
                        Point.make(event.getX(), Device.getDeviceHeight() - event.getY()));
            }
            return true;
        }
    }

    public static Director sharedDirector() {
        if (instance == null) {
            instance = new Director();
        }
        return instance;
    }

    /** Takes the Activity and makes a new game View for it; no scene runs until replaceScene. */
    public void attach(Activity activity) {
        pause();
        if (runningScene != null) {
            runningScene.onExit();
            runningScene = null;
        }
        this.activity = activity;
        this.view = new GameView(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public Scene getRunningScene() {
        return runningScene;
    }

    /** Ends the running scene, if any, and starts the given one. */
    public void replaceScene(Scene scene) {
        Scene old = runningScene;
        runningScene = scene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        scene.onEnter();
        view.invalidate();
    }

    public void pause() {
        looping = false;
        handler.removeCallbacks(frame);
    }

    public void resume() {
        if (!looping) {
            looping = true;
            lastFrameTime = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /** The bitmap of an asset image, decoded once. */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null) {
            try (InputStream in = activity.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalArgumentException("missing image " + path, e);
            }
            bitmaps.put(path, bitmap);
        }
        return bitmap;
    }
}
