package digital.radon.jehovahs_witnesses_word_search.activities;

import android.app.Activity;

/**
 * Base of every screen of the app.
 */
public abstract class AbstractActivity extends Activity {
}
