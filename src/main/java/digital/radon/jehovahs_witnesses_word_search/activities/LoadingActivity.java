/*
 * Drives the splash flow: onCreate starts the logo animation, sets up a four-step progress bar and
 * runs LoadingTask. The task's background method waits, checks connectivity and, when online,
 * reads the word-list HTML and registers the device, posting progress through the handler created
 * on the main thread. onPostExecute picks the next screen from the shared online flag and finishes
 * the splash. onDestroy cancels the task and clears the handler, and the task checks both before
 * each step and each progress update.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.WSAppController;
import digital.radon.jehovahs_witnesses_word_search.d.EmptyStub;
import digital.radon.jehovahs_witnesses_word_search.e.NetworkChecker;
import digital.radon.jehovahs_witnesses_word_search.e.ResourceReader;
import digital.radon.jehovahs_witnesses_word_search.elements.GameCanvas;
import digital.radon.jehovahs_witnesses_word_search.helpers.ActivityLauncher;
import digital.radon.jehovahs_witnesses_word_search.helpers.ApiClient;

import java.io.IOException;

/**
 * Splash screen. It plays the logo animation, runs LoadingTask in the background and opens
 * MainActivity when the task completes, or InternetRequiredActivity when the device is offline.
 */
public class LoadingActivity extends AdActivity {
    protected final String tag = LoadingActivity.class.getSimpleName();
    private Handler handler;
    private LoadingTask loadTask;
    private ProgressBar progressBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        initAds();
        
        
        tracker.setScreenName("Loading Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        final AnimatorSet set = new AnimatorSet();
        // The logo turns from 90 degrees about its X axis to face-on while fading in, starting
        // after a 250 ms delay and running for 1500 ms.
        set.playTogether(ObjectAnimator.ofFloat(findViewById(R.id.appLogo), "rotationX", 90, 0),
                ObjectAnimator.ofFloat(findViewById(R.id.appLogo), "alpha", 0, 1));
        
        set.setStartDelay(250);
        set.setDuration(1500);
        set.start();
        
        handler = new Handler();
        
        progressBar = findViewById(R.id.pbLoadProgress);
        // Four steps in all: doInBackground reports 1, then 2, then 4, so the bar jumps from half
        // to full at the last step.
        progressBar.setMax(4);
        progressBar.setProgress(0);
        
        loadTask = new LoadingTask();
        loadTask.execute();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) also interrupts the background thread, so a sleep in progress ends
            // early and the isCancelled checks skip the remaining steps.
            loadTask.cancel(true);
        }
        handler = null;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
    }
    
    private class LoadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Keeps the next screen from being launched after this activity was destroyed and the
            // task cancelled.
            if (!isCancelled()) {
                
                ActivityLauncher launcher = new ActivityLauncher();
                launcher.setActivity(LoadingActivity.this);
                launcher.setTargetClass(WSAppController.getInstance().online ? MainActivity.class : InternetRequiredActivity.class);
                launcher.start();
                
                finish();
            }
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Skips the wait once the task is cancelled; an interrupt from cancel(true) ends the sleep
         * early and is only printed.
         */
        private void sleepFor(int time) {
            if (!isCancelled()) {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException iex) {
                    iex.printStackTrace();
                }
            }
        }
        
        public void setStatus(String text, final int progress) {
            // onDestroy clears the handler; after that there is no screen to update.
            final Handler target = handler;
            if (target == null) {
                return;
            }
            // Progress is posted because doInBackground runs off the main thread, and views must
            // be changed on the main thread.
            target.post(new Runnable() {
                public void run() {
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                }
            });
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // 2000 ms outlasts the logo animation's 250 ms delay plus its 1500 ms run, 1750 ms in
            // all.
            this.sleepFor(2000);
            
            if (!isCancelled()) {
                this.setStatus("Checking Internet Connectivity", 1);
                // Builds the checker with this activity before peekInstance reads it on the next
                // line.
                NetworkChecker.getInstance(LoadingActivity.this);
                
                // Stored in the app controller so onPostExecute can choose the next screen from
                // it.
                WSAppController.getInstance().online = NetworkChecker.peekInstance().isOnline();
                this.sleepFor(50);
                
                if (WSAppController.getInstance().online) {
                    // First account whose name is an e-mail address, if the permission was granted
                    String accountName = null;
                    // Accounts are read only when GET_ACCOUNTS has been granted; otherwise
                    // accountName stays null.
                    if (ContextCompat.checkSelfPermission(LoadingActivity.this, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        Account[] accounts = AccountManager.get(LoadingActivity.this).getAccounts();
                        for (Account account : accounts) {
                            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                                accountName = account.name;
                                break;
                            }
                        }
                    }
                    
                    // Read only on the online path, into a static field of GameCanvas that game
                    // screens can use.
                    GameCanvas.wordListHtml = ResourceReader.getInstance().readAssetText("html/wordlist.html");
                    
                    
                    // Any exception from getting the token or preparing the registration is caught
                    // below and logged, so a failed registration does not stop loading.
                    try {
                        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                        Log.d(tag, "Refreshed token received");
                        if (!refreshedToken.isEmpty()) {
                            EmptyStub registration = new EmptyStub();
                            LoadingActivity.this.getResources().getConfiguration().locale.getCountry();
                            if (accountName != null) {
                                accountName.isEmpty();
                            }
                            
                            Gson gson = new Gson();
                            
                            
                            try {
                                String json = gson.toJson(registration);
                                Log.d("DEVICE JSON", json);
                                
                                // Posts the serialized registration; an IOException is printed and
                                // loading goes on.
                                ApiClient.postJson("/device/register/", json);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        Log.d(tag, "Failed to complete token refresh", ex);
                    }
                    
                    
                }
            }
            
            if (!isCancelled()) {
                this.setStatus("Initialising Resources", 2);
                // Initialises the resource reader with this activity during the second progress
                // step.
                ResourceReader.getInstance(LoadingActivity.this);
                this.sleepFor(50);
            }
            
            if (!isCancelled()) {
                this.setStatus("Loading Complete", 4);
                this.sleepFor(50);
            }
            
            
            // The result is unused; onPostExecute reads the online flag set above instead.
            return null;
        }
    }
}
