/*
 * Smoke run that boots the launcher activity, follows the first activity it starts, waits for
 * background work, then prints every visible non-empty text and the server's registration count.
 */
package digital.radon.jehovahs_witnesses_word_search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the manifest's launcher activity, then each screen it opens,
 * until loading has handed over. Prints the screen reached and what it shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, as a home screen would use.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Started " + screen.getClass().getSimpleName());
        screen = follow();
        // Gives loading's network work time to post its results back before printing.
        settle(500);
        System.out.println("Reached " + screen.getClass().getSimpleName()
                + " (registrations at the game's server: " + server.registrations.size() + ")");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // An invisible or gone view ends the walk for its whole subtree.
            return;
        }
        // Buttons extend TextView, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
