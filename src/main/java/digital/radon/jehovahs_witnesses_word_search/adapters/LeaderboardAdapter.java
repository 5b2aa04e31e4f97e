/*
 * Thin ArrayAdapter over stored result strings with no logic of its own; the caller chooses both
 * the row layout and the entries.
 */
package digital.radon.jehovahs_witnesses_word_search.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row per stored result, such as "Easy - 45.3s", in a layout whose root is a TextView.
 */
public class LeaderboardAdapter extends ArrayAdapter<String> {

    public LeaderboardAdapter(Context context, int rowLayout, List<String> entries) {
        super(context, rowLayout, entries);
    }
}
