/*
 * A spinning progress dialog showing the loading message.
 */
package dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import com.quavatia.babara.bubble.R;

/**
 * Indeterminate "loading" dialog that cannot be cancelled.
 */
public class LoadingDialog extends ProgressDialog
{
    public LoadingDialog (Context context)
    {
        super(context);
        setMessage(context.getString(R.string.loading));
        setIndeterminate(true);
        // The back key cannot dismiss it, so the code that shows it must dismiss it.
        setCancelable(false);
    }
}
