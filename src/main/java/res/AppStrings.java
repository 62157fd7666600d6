package res;

import com.quavatia.babara.bubble.R;

/**
 * String resource ids used by the games screens; abstract to block direct instantiation.
 */
public abstract class AppStrings
{
    public static final int scoreErrorTitle = R.string.score_error_title;

    public static final int scoreErrorMessage = R.string.score_error_message;
}
