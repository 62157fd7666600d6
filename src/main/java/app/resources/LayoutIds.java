package app.resources;

import com.quavatia.babara.bubble.R;

/**
 * Layout resource ids, each named after its resource; abstract to block direct instantiation.
 */
public abstract class LayoutIds
{
	public final static int	activityMain		= R.layout.activity_main;
	public final static int	dialogPause		= R.layout.dialog_pause;
	public final static int	dialogSixButtons		= R.layout.dialog_six_buttons;
}
