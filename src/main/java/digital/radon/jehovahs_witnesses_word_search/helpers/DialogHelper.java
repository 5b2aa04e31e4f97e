/*
 * Eagerly created singleton that builds and shows a two-button alert in one call and returns it,
 * so callers can dismiss it later. The context should be an activity, since a dialog needs its
 * window.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper
{

    private static DialogHelper instance = new DialogHelper();

    public static DialogHelper getInstance()
    {
        return instance;
    }

    /**
     * Shows a yes/no question. Yes runs the listener, No only closes the dialog.
     */
    public AlertDialog showDialog(Context context, String message, String yes, String no, DialogInterface.OnClickListener onYes)
    {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(yes, onYes)
                .setNegativeButton(no, null)
                .show();
    }
}
