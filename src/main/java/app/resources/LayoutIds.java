package app.resources;

import com.quavatia.babara.bubble.R;

/**
 * Layout resource ids under generic names; abstract to block direct instantiation.
 */
public abstract class LayoutIds
{
	public final static int	layoutIdFirst		= R.layout.activity_main;
	public final static int	layoutIdSecond		= R.layout.dialog_pause;
	public final static int	layoutIdThird		= R.layout.dialog_six_buttons;
}
