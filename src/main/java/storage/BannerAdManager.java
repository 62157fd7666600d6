package storage;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import game.GameData;
import nodes.Director;

/**
 * Key/value store: each key is a private file of the Activity holding one GameData. Every method
 * returns false on any failure.
 */
public class BannerAdManager
{
    protected BannerAdManager ()
    {
    }

    private static Context context ()
    {
        return Director.sharedDirector().getActivity();
    }

    public boolean save (String key, GameData data)
    {
        try (ObjectOutputStream stream = new ObjectOutputStream(context().openFileOutput(key, Context.MODE_PRIVATE)))
        {
            data.serialize(stream);
            return true;
        }
        catch (Exception e)
        {
            // A partly written file is removed, so hasData does not report it.
            delete(key);
            return false;
        }
    }

    public boolean load (String key, GameData data)
    {
        try (ObjectInputStream stream = new ObjectInputStream(context().openFileInput(key)))
        {
            data.deserialize(stream);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean hasData (String key)
    {
        try
        {
            return context().getFileStreamPath(key).isFile();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean delete (String key)
    {
        try
        {
            return context().deleteFile(key);
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
