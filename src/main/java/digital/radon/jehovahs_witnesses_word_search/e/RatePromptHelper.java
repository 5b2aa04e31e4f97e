/*
 * Counts app launches in the "biblewordsearch" preferences and records the first-launch time, then
 * shows RateDialog from the third launch on unless "dontshowagain" is set. The same editor is
 * passed to the dialog and committed at the end, so the count and date are saved whether or not
 * the dialog appears.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import digital.radon.jehovahs_witnesses_word_search.R;

import digital.radon.jehovahs_witnesses_word_search.b.RateDialog;

public class RatePromptHelper {
    public static void maybeShowRatePrompt(Context context) {
        SharedPreferences settings = context.getSharedPreferences("biblewordsearch", Context.MODE_PRIVATE);
        if (settings.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        // The count is incremented before the check: the first call stores 1, and the third stores
        // 3 and shows the dialog.
        long launch_count = settings.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = settings.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        if (launch_count >= 3) {
            // The day offset is multiplied by 0, so this holds whenever the clock is at or past
            // the first launch; every launch from the third on shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch + (0 * DateUtils.DAY_IN_MILLIS)) {
                new RateDialog(context, editor, ResourceReader.getInstance().getString(R.string.app_name)).show();
            }
        }

        editor.commit();
    }

}
