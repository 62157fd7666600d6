package app.resources;

import com.quavatia.babara.bubble.R;

/**
 * Dimension resource ids, each named after its resource; abstract to block direct instantiation.
 */
public abstract class DimenIds
{
	public final static int	marginHorizontal	= R.dimen.margin_horizontal;
	public final static int	marginHorizontal2	= R.dimen.margin_horizontal_2;

	public final static int	marginVertical	= R.dimen.margin_vertical;

	public final static int	textSizeSmall	= R.dimen.text_size_small;
}
