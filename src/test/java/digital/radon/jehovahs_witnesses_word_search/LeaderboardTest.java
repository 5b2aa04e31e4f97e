/*
 * Seeds two leaderboard entries in the preference store, then opens the leaderboard screen under
 * Robolectric. It checks that the list shows both entries in the stored order. It then checks that
 * the button starts the main menu and finishes the board.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import digital.radon.jehovahs_witnesses_word_search.activities.LeaderboardActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.MainActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The leaderboard lists the stored results and returns to the main menu. */
public class LeaderboardTest extends AppTestBase {

    @Test
    public void listsStoredResultsAndReturnsToTheMenu() throws Exception {
        // The entries are stored before the activity is built, so the list already holds them once
        // setup returns.
        PreferenceStore.getInstance().putStringList("leaderboard", new ArrayList<>(Arrays.asList("Easy - 45.3s", "Hard - 120.0s")));
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        ListView list = board.findViewById(R.id.lvLeaderBoard);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 must be the second stored entry, shown unchanged as the row's text.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Hard - 120.0s", row.getText().toString());

        board.findViewById(R.id.bTryAgain).performClick();
        // The menu must be started and the board closed, so Back does not return to the
        // leaderboard.
        assertTrue(follow() instanceof MainActivity);
        assertTrue(board.isFinishing());
    }
}
