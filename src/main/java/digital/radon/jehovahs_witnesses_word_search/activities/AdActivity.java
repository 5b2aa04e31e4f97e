/*
 * Base screen holding a Google Analytics tracker and an empty click handler that subclasses
 * extend, calling super first.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Screen with analytics. The tracker is ready once initAds or setupAds has run, and the screens
 * log under tag.
 */
public abstract class AdActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Evaluated per instance from the runtime class, so each subclass gets its own name.
     */
    protected String tag = getClass().getSimpleName();
    protected Tracker tracker;

    public void initAds() {
        tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
    }

    public void setupAds() {
        initAds();
    }

    @Override
    public void onClick(View view) {
    }
}
