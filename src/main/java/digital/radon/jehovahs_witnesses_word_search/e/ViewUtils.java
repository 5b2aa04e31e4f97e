/*
 * Two overloads find a view by id in an activity or a BaseDialog and set its click listener. The
 * id must exist in the current content view; otherwise findViewById returns null and the call
 * throws a NullPointerException.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.view.View;

import digital.radon.jehovahs_witnesses_word_search.activities.AbstractActivity;
import digital.radon.jehovahs_witnesses_word_search.b.BaseDialog;

public class ViewUtils {

	public static void setClickListener(AbstractActivity activity, int id, View.OnClickListener listener) {
		activity.findViewById(id).setOnClickListener(listener);

	}
    public static void setClickListener(BaseDialog dialog, int id, View.OnClickListener listener) {
        dialog.findViewById(id).setOnClickListener(listener);

    }
}
