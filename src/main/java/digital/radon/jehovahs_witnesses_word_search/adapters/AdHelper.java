/*
 * Screens call setup with themselves; the empty body changes no view.
 */
package digital.radon.jehovahs_witnesses_word_search.adapters;

import android.app.Activity;

/**
 * Sets up the banner of a screen. No ad network is part of this build, so there is nothing to set
 * up.
 */
public class AdHelper {

    public static void setup(Activity activity) {
    }
}
