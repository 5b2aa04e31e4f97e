/*
 * Static helper that only ever shows a view; it never hides one, so callers hide views by other
 * means.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.app.Activity;
import android.view.View;

public class ViewHelper
{

    /**
     * Does nothing when the activity is null or has no view with that id.
     */
    public static void showView(Activity activity, int viewId)
    {
        if (activity == null)
            return;

        View view = activity.findViewById(viewId);
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }
}
