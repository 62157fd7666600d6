/*
 * Preset countdown timer using the regular background and radial progress images, reporting to the
 * given listener.
 */
package bubble;

public class BasicTimer extends CountdownTimer {

	public BasicTimer(TimerListener listener) {
		super("images/timer_bg.png", "images/timer_progress.png", 
				90.0f,			// duration = 90 seconds
				90.0f,			// warning threshold = 90 percent
				listener
			);
	}

}
