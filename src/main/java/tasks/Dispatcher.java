package tasks;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs work on the main thread and tells whether some is still waiting or running.
 */
public class Dispatcher
{
    private static Dispatcher instance = null;

    private final Handler handler;

    // Runnables posted and not yet finished
    private int running = 0;

    private Dispatcher (Activity activity)
    {
        handler = new Handler(activity.getMainLooper());
    }

    /** Null until init has run. */
    public static synchronized Dispatcher getInstance ()
    {
        return instance;
    }

    public static synchronized Dispatcher init (Activity activity)
    {
        instance = new Dispatcher(activity);
        return instance;
    }

    public synchronized boolean isRunning ()
    {
        return running > 0;
    }

    public void run (final Runnable runnable)
    {
        synchronized (this)
        {
            running++;
        }
        handler.post(() -> {
            try
            {
                runnable.run();
            }
            finally
            {
                synchronized (Dispatcher.this)
                {
                    running--;
                }
            }
        });
    }
}
