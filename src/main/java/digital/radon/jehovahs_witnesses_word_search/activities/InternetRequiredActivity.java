/*
 * Screen shown when loading finds no connection. Its try-again button opens MainActivity through
 * ActivityLauncher and finishes this screen, so the screen leaves the back stack.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.os.Bundle;
import android.view.View;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.e.ViewUtils;
import digital.radon.jehovahs_witnesses_word_search.helpers.ActivityLauncher;

public class InternetRequiredActivity extends AdActivity {
    @Override
    public void onClick(View view) {
        // Only the try-again button is handled; any other click does nothing here.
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
        setContentView(R.layout.layout_internet_required);
        
        initAds();
        ViewUtils.setClickListener(this, R.id.bTryAgain, this);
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
