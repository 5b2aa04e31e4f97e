/*
 * Lists the stored leaderboard entries and leads back to the main screen. onCreate reads the
 * string list saved under leaderboard, shows each entry in a row built from layout_result and
 * reports the screen view to analytics. The bTryAgain button launches MainActivity and finishes
 * this screen.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.adapters.LeaderboardAdapter;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.e.ViewUtils;
import digital.radon.jehovahs_witnesses_word_search.helpers.ActivityLauncher;

import java.util.ArrayList;

public class LeaderboardActivity extends AdActivity {
    
    public ListView listView;
    public LeaderboardAdapter adapter;
    
    @Override
    public void onClick(View view) {
        // This layout reuses the bTryAgain id for its button back to the main screen.
        if (view.getId() == R.id.bTryAgain) {
            ActivityLauncher launcher = new ActivityLauncher();
            launcher.setActivity(this);
            launcher.setTargetClass(MainActivity.class);
            launcher.start();
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_leaderboard);
        initAds();
        // Each stored string becomes one list row; the adapter receives the list as read from the
        // preference store.
        ArrayList<String> arr = PreferenceStore.getInstance().getStringList("leaderboard");
        
        listView = this.findViewById(R.id.lvLeaderBoard);
        
        adapter = new LeaderboardAdapter(this, R.layout.layout_result, arr);
        listView.setAdapter(adapter);
        // Rows use the list_selector drawable as their touch highlight.
        listView.setSelector(R.drawable.list_selector);
        
        ViewUtils.setClickListener(this, R.id.bTryAgain, this);
        Log.i(tag, "Setting screen name: " + "Leaderboard Activity");
        tracker.setScreenName("Leaderboard Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
