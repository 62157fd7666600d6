/*
 * Holds the sound-effect on/off switch, cached in soundEffectState and stored under
 * "enable_sound_effect" in the private "Options" SharedPreferences. The state is -1 until first
 * read, then 1 for on or 0 for off; isSoundEffectEnabled consults preferences only while it is -1,
 * so later calls use the cache. When init has supplied no context, getPreferences uses the
 * Director's activity, and if neither exists the setting is kept in memory only.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import nodes.Director;

public class SoundSettings
{
	private volatile static SoundSettings instance	= null;

	private Context						context		= null;

	private int							soundEffectState;

	/** The default constructor */
	private SoundSettings()
	{
		soundEffectState = -1;
	}

	private SharedPreferences getPreferences()
	{
		if(context == null)
			context = Director.sharedDirector().getActivity();

		if(context != null)
			return context.getSharedPreferences( "Options", Context.MODE_PRIVATE );

		return null;
	}

	public static SoundSettings getInstance()
	{
		if (instance == null)
		{
			synchronized (SoundSettings.class)
			{
				if (instance == null)
				{
					instance = new SoundSettings();
				}
			}
		}
		return instance;
	}

	public static void purgeInstance()
	{
		synchronized (SoundSettings.class)
		{
			if (instance != null)
			{
				instance.context = null;

				instance = null;
			}
		}
	}



	public void enableSoundEffect(boolean enable)
	{
		soundEffectState = enable ? 1 : 0;

		SharedPreferences preferences = getPreferences();
		if(preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean( "enable_sound_effect", enable );
			editor.apply();
		}
	}

	public void init( Context context )
	{
		this.context = context.getApplicationContext();

		isSoundEffectEnabled();
	}

	public boolean isSoundEffectEnabled()
	{
		if(soundEffectState == -1)
		{
			// default is ON
			soundEffectState = 1;

			SharedPreferences preferences = getPreferences();
			// Example: with nothing stored, getBoolean returns its true default and the state
			// stays 1; a stored false sets it to 0.
			if(preferences != null && !preferences.getBoolean( "enable_sound_effect", true ))
				soundEffectState = 0;
		}

		return (soundEffectState == 1);
	}

}
