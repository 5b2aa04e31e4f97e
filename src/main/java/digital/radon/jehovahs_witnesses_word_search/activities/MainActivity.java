/*
 * The main menu screen offers new game, continue, leaderboards and exit, plays background music
 * through MusicHelper, and syncs the word list in the background. Whenever the static flag
 * wordListSynced is false, onStart shows an indeterminate progress dialog and runs WordSyncTask,
 * which calls GameDataLoader. The loader's completion callback closes that dialog. The continue
 * button is visible only when the "saved_game" preference holds a non-empty string, and onCreate,
 * onStart and onResume each repeat that check. onDestroy releases the music, dismisses the dialog
 * and cancels the task.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.e.RatePromptHelper;
import digital.radon.jehovahs_witnesses_word_search.e.ViewUtils;
import digital.radon.jehovahs_witnesses_word_search.helpers.ActivityLauncher;
import digital.radon.jehovahs_witnesses_word_search.helpers.AdvertHelper;
import digital.radon.jehovahs_witnesses_word_search.helpers.DialogHelper;
import digital.radon.jehovahs_witnesses_word_search.helpers.GameDataLoader;
import digital.radon.jehovahs_witnesses_word_search.helpers.MusicHelper;

public class MainActivity extends AdActivity implements View.OnClickListener {

    /**
     * Shared by onStart, the loader callback and onDestroy, and replaced on each sync start.
     */
    private ProgressDialog syncDialog;
    private WordSyncTask syncTask;
    /**
     * The flag is static, so it is shared by every instance of this activity; while it is false,
     * each onStart begins a new sync.
     */
    public static boolean wordListSynced = false;

    @Override
    public void onBackPressed() {
        // On "Yes", the home screen is launched as a new task and this activity finishes, so the
        // app goes to the background instead of returning to an earlier screen; the exit button
        // does the same.
        DialogHelper.getInstance().showDialog(this, "Are you sure you would like to exit?", "Yes", "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The superclass handles the click first; the switch then routes by view id.
        super.onClick(view);

        PreferenceStore.getInstance().getInt("advert_count", 0);

        switch (view.getId()) {
            case R.id.btn_continue:
                // Continue and new game both go through AdvertHelper with the same count of 5,
                // passing the activity to open.
                AdvertHelper.showAdvertAfterActions(5, GameActivity.class);
                break;
            case R.id.btn_exit:
                DialogHelper.getInstance().showDialog(this, "Are you sure you would like to exit?", "Yes", "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        finish();
                    }
                });
                break;
            case R.id.btn_leaderboards:
                // The launcher needs both the source activity and the target class before start()
                // is called.
                ActivityLauncher launcher = new ActivityLauncher();
                launcher.setActivity(this);
                launcher.setTargetClass(LeaderboardActivity.class);
                launcher.start();
                break;
            case R.id.btn_new:
                AdvertHelper.showAdvertAfterActions(5, DifficultySelectActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The helper singleton is obtained before attach binds this activity to the raw music
        // resource.
        MusicHelper.getInstance();
        MusicHelper.attach(this, R.raw.music);
        RatePromptHelper.maybeShowRatePrompt(this);

        // With the "refresh" extra, onResume is called directly, which re-runs the music resume
        // and the continue-button check.
        if (getIntent().getBooleanExtra("refresh", false)) {
            onResume();
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The market URI is tried first; if no installed app handles it,
                // ActivityNotFoundException falls back to the web listing, both with request code
                // 2000.
                try {
                    MainActivity.this.startActivityForResult(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wordsearch.adfree")), 2000);
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.wordsearch.adfree")), 2000);

                }
            }


        });

        // An empty or missing saved game hides the continue button entirely (GONE), so it takes no
        // layout space.
        String gameRecord = PreferenceStore.getInstance().getString("saved_game", "");
        Button btn = findViewById(R.id.btn_continue);
        if (gameRecord.isEmpty()) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
        }

        setupAds();
        // Logs the stored "words" preference at verbose level, or an empty string if it is
        // missing.
        Log.v("Words", PreferenceStore.getInstance().getString("words", ""));
        ViewUtils.setClickListener(this, R.id.btn_new, this);
        ViewUtils.setClickListener(this, R.id.btn_continue, this);
        ViewUtils.setClickListener(this, R.id.btn_leaderboards, this);
        ViewUtils.setClickListener(this, R.id.btn_exit, this);

        String screenName = "Main Activity";

        Log.i(tag, "Setting screen name: " + screenName);
        // The tracker and tag are inherited; the screen view is sent once per onCreate.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        AdvertHelper.initialize(this);
    }

    @Override
    protected void onDestroy() {
        // The music player, the sync dialog and the sync task are released before the activity is
        // torn down.
        MusicHelper.getInstance().releasePlayer();
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
        if (syncTask != null) {
            // cancel(true) may interrupt the worker thread; sleepMillis also checks isCancelled
            // before sleeping.
            syncTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Music is paused before the superclass pause, and onResume resumes it after the
        // superclass call.
        MusicHelper.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicHelper.getInstance().onResume();
        String gameRecord = PreferenceStore.getInstance().getString("saved_game", "");
        Button btn = findViewById(R.id.btn_continue);
        if (gameRecord.isEmpty()) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Music is started on every onStart, including a return from the background.
        MusicHelper.getInstance().startMusic();
        // The dialog is indeterminate and shows only while a sync runs. The loader completion
        // callback inside WordSyncTask closes it, and a new start closes an earlier one.
        if (!wordListSynced) {
            if (syncDialog != null) {
                syncDialog.dismiss();
            }
            syncDialog = ProgressDialog.show(this, "Syncing Word List", "Please wait whilst we sync latest word list", true);
            syncTask = new WordSyncTask();
            syncTask.execute();
        }

        String gameRecord = PreferenceStore.getInstance().getString("saved_game", "");
        Button btn = findViewById(R.id.btn_continue);
        if (gameRecord.isEmpty()) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onPreExecute and onPostExecute only call super; the dialog is closed by the loader's
     * completion callback, not by onPostExecute.
     */
    private class WordSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns at once if the task was cancelled; an interrupt during the sleep is printed and
         * swallowed.
         */
        private void sleepMillis(int m) {
            if (isCancelled()) {
                return;
            }
            try {
                Thread.sleep(m);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the task is cancelled before it runs, the loader is never called and the dialog
            // stays until onDestroy or the next onStart dismisses it.
            if (!isCancelled()) {
                GameDataLoader.loadGameData(MainActivity.this, new GameDataLoader.LoadCompleteListener() {
                    @Override
                    public void completed() {
                        // Dialogs must be touched on the UI thread, so the dismissal is posted
                        // there with runOnUiThread.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read when the callback runs, so this dismisses
                                // whatever dialog syncDialog refers to at that moment.
                                syncDialog.dismiss();
                            }
                        });
                    }
                });
                // Pauses 50 ms after starting the load unless the task was cancelled.
                sleepMillis(50);
            }
            return null;
        }
    }
}
