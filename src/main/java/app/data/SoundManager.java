/*
 * Plays the game's sound effects through the cocos2d shared SoundEngine, skipping each one while
 * SoundSettings reports effects disabled. init must run before any play method, since those use
 * engine, context and settings directly; it keeps the application context, gets the settings
 * singleton and preloads seven effects. release frees the effects and the shared engine and clears
 * the context. purgeInstance calls release before dropping the singleton, so the next getInstance
 * returns a new instance that needs init again.
 */
package app.data;

import android.content.Context;

import com.quavatia.babara.bubble.R;

import org.cocos2d.sound.SoundEngine;

/**
 *  효과음 관리
 */

public class SoundManager
{
	/**
	 * volatile makes the unlocked first check in getInstance see an instance only after it is
	 * fully constructed.
	 */
	private volatile static SoundManager	instance	= null;

	private Context							context		= null;

	private SoundEngine						engine		= null;

	private SoundSettings					settings	= null;


	/** The default constructor */
	private SoundManager()
	{

	}


	public static SoundManager getInstance()
	{
		if (instance == null)
		{
			synchronized (SoundManager.class)
			{
				// Checked again under the lock so that two threads that both saw null create only
				// one instance.
				if (instance == null)
				{
					instance = new SoundManager();
				}
			}
		}
		return instance;
	}

	public static void purgeInstance()
	{
		synchronized (SoundManager.class)
		{
			if (instance != null)
			{
				instance.release();

				instance = null;
			}
		}
	}


	public void init( Context context )
	{
		this.context = context.getApplicationContext();

		settings = SoundSettings.getInstance();

		// Preload effects
		loadSoundEffect();
	}

	public void loadSoundEffect()
	{
		// The guard stops repeated calls from preloading again; once release has cleared engine,
		// the next call preloads anew.
		if ( engine == null )
		{
			engine = SoundEngine.sharedEngine();

			engine.preloadEffect( context, R.raw.sound_next_number );

			engine.preloadEffect( context, R.raw.sound_button_click );

			engine.preloadEffect( context, R.raw.sound_game_over );

			engine.preloadEffect( context, R.raw.sound_showing_menu );

			engine.preloadEffect( context, R.raw.sound_bubble_pop );

			engine.preloadEffect( context, R.raw.sound_bubble_drop );

			engine.preloadEffect( context, R.raw.sound_clear_bonus );
		}
	}

	public void playBubblePop()
	{
		if( settings.isSoundEffectEnabled() )
			engine.playEffect( context, R.raw.sound_bubble_pop );
	}

	public void playButtonClick()
	{
		if( settings.isSoundEffectEnabled() )
		engine.playEffect( context, R.raw.sound_button_click );
	}

	public void playClearBonus()
	{
		if( settings.isSoundEffectEnabled() )
			engine.playEffect( context, R.raw.sound_clear_bonus );
	}

	public void playDropBubble()
	{
		if( settings.isSoundEffectEnabled() )
		engine.playEffect( context, R.raw.sound_bubble_drop );
	}

	public void playGameOver()
	{
		if( settings.isSoundEffectEnabled() )
		engine.playEffect( context, R.raw.sound_game_over );
	}

	public void playShowingMenu()
	{
		if( settings.isSoundEffectEnabled() )
			engine.playEffect( context, R.raw.sound_showing_menu );
	}

	public void playShowingNextNumber()
	{
		if( settings.isSoundEffectEnabled() )
		engine.playEffect( context, R.raw.sound_next_number );
	}


	public void release()
	{
		if( engine != null)
		{
			engine.realesAllEffects();
			SoundEngine.purgeSharedEngine();
			engine = null;
		}

		context = null;
	}

	public void stopSound()
	{
		if( engine != null)
		{
			engine.stopSound();
		}
	}

}
