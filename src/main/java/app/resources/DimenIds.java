package app.resources;

import com.quavatia.babara.bubble.R;

/**
 * Dimension resource ids under generic names; abstract to block direct instantiation.
 */
public abstract class DimenIds
{
	public final static int	dimenIdFirst	= R.dimen.margin_horizontal;
	public final static int	dimenIdSecond	= R.dimen.margin_horizontal_2;

	public final static int	dimenIdThird	= R.dimen.margin_vertical;

	public final static int	dimenIdFourth	= R.dimen.text_size_small;
}
