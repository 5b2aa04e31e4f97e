/*
 * Tests the main menu under Robolectric: the word-list sync started by setup, each button's target
 * screen, and the exit prompt. It also covers the floating button's choice between store and web,
 * and when the rate prompt appears. The helpers build a fresh MainActivity per launch, read the
 * class of the next started activity, and make the package manager resolve a given intent.
 * Preferences persist across launches within a test, which the saved-game and rate-prompt checks
 * depend on.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import digital.radon.jehovahs_witnesses_word_search.activities.DifficultySelectActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.GameActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.LeaderboardActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.MainActivity;
import digital.radon.jehovahs_witnesses_word_search.b.RateDialog;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The word list sync, the main menu's buttons and the rate prompt. */
public class MainMenuTest extends AppTestBase {

    /**
     * Runs a new MainActivity through create, start and resume; in the rate test each call counts
     * as one more launch.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only for explicit intents: implicit ones such as the home or market intents have no
     * component, so getClassName would fail on null.
     */
    private static String nextComponent() throws InterruptedException {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Makes the package manager resolve exactly this intent to an invented activity, so code that
     * checks for a handler before starting the intent takes the handled branch.
     */
    private static void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Listing";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Scans every dialog shown so far and returns the first RateDialog still showing, or null;
     * dismissed dialogs from earlier launches fail the isShowing test.
     */
    private static RateDialog rateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RateDialog && dialog.isShowing()) {
                return (RateDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void syncStoresTheWordListAndClosesItsDialog() throws Exception {
        // AsyncTask background work is queued on this paused executor and runs only at runAll, so
        // the sync dialog can be seen and the activity cycled before the sync ends.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog right after setup must be the sync's progress dialog; the cast fails
        // otherwise.
        ProgressDialog sync = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Syncing Word List", shadowOf(sync).getTitle());
        // The player leaves and comes back before the sync ends.
        main.pause().stop().restart().start().resume();
        background.runAll();
        settle(0);
        // Every dialog, including any shown again after the restart, must be closed once the sync
        // completes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // The version is read straight from the "wordsearch" shared preferences file, so this
        // checks that one sync stored version 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("wordsearch", 0).getLong("ver", 0));
        assertTrue(PreferenceStore.getInstance().getString("words", "").contains("MOSES\n"));
    }

    @Test
    public void buttonsOpenTheirScreensAndContinueNeedsASavedGame() throws Exception {
        MainActivity main = launch();
        // With no saved game stored, Continue is removed from the layout (GONE), not just made
        // invisible.
        assertEquals(View.GONE, main.findViewById(R.id.btn_continue).getVisibility());
        main.findViewById(R.id.btn_new).performClick();
        assertEquals(DifficultySelectActivity.class.getName(), nextComponent());
        main.findViewById(R.id.btn_leaderboards).performClick();
        assertEquals(LeaderboardActivity.class.getName(), nextComponent());

        // Any value under this key, even an empty JSON object, is enough to show Continue; the
        // visible activity is not rechecked, so a new one is launched.
        PreferenceStore.getInstance().putString("saved_game", "{}");
        main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_continue).getVisibility());
        main.findViewById(R.id.btn_continue).performClick();
        assertEquals(GameActivity.class.getName(), nextComponent());
    }

    @Test
    public void exitAndBackAskFirstAndYesGoesHome() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.btn_exit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you would like to exit?", shadowOf(ask).getMessage().toString());
        // Choosing no must close the prompt and leave the menu running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(0);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        // Back shows the same prompt as the exit button; yes then starts the home screen and
        // finishes the menu.
        main.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void floatingButtonOpensTheAdFreeListingInTheStoreElseOnTheWeb() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.fab).performClick();
        // Robolectric accepts the market intent here because it does not check for handlers until
        // checkActivities(true) below.
        assertEquals("market", nextStarted().getData().getScheme());

        // From here on, starting an intent that nothing resolves throws, as on a device; the
        // market intent has no handler, so the menu must fall back to the web listing registered
        // next.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.wordsearch.adfree"));
        handle(web);
        main.findViewById(R.id.fab).performClick();
        assertEquals("https", nextStarted().getData().getScheme());
    }

    @Test
    public void rateDialogFromTheThirdLaunchUntilCancelled() throws Exception {
        launch();
        launch();
        // Two launches are not enough; the prompt first appears on the third.
        assertEquals(null, rateDialog());
        launch();
        RateDialog rate = rateDialog();
        // Remind-later only dismisses the prompt, which returns on the next launch.
        rate.findViewById(R.id.btn_remind).performClick();
        assertFalse(rate.isShowing());

        launch();
        rate = rateDialog();
        rate.findViewById(R.id.btn_rate).performClick();
        // With no handler for the market link, rating shows a toast instead of opening the store.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We could not locate"));

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Once the market link for this app's package resolves, rating must start exactly that
        // link.
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        launch();
        rateDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=" + pkg, nextStarted().getDataString());

        launch();
        rate = rateDialog();
        // Cancel stops the prompt for good: the next launch shows none.
        rate.findViewById(R.id.btn_cancel).performClick();
        assertFalse(rate.isShowing());
        launch();
        assertEquals(null, rateDialog());
    }
}
