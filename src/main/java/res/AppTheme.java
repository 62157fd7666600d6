package res;

/**
 * Theme resource ids; abstract to block direct instantiation.
 */
public abstract class AppTheme
{
    public static final int dialogTheme = androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert;
}
