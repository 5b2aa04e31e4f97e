/*
 * Menu of five difficulty buttons: a click clears the saved game, opens GameActivity with the
 * button's index as its difficulty, and finishes this screen so Back skips it.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.os.Bundle;
import android.view.View;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.e.ViewUtils;
import digital.radon.jehovahs_witnesses_word_search.helpers.ActivityLauncher;

/**
 * Starts a new game at the chosen difficulty. The "diff" extra follows GameActivity: 0 easy,
 * 1 normal, 2 hard, 3 kids, 4 insane.
 */
public class DifficultySelectActivity extends AdActivity {

    /**
     * Array order is the difficulty number, so reordering it changes which difficulty each button
     * starts.
     */
    private static final int[] BUTTONS = {R.id.btn_easy, R.id.btn_normal, R.id.btn_hard, R.id.btn_kids, R.id.btn_insane};

    @Override
    public void onClick(View view) {
        super.onClick(view);
        for (int diff = 0; diff < BUTTONS.length; diff++) {
            // Example: the kids button sits at index 3, so it sends diff 3.
            if (view.getId() == BUTTONS[diff]) {
                // GameActivity makes a board only while no game is saved.
                PreferenceStore.getInstance().putString("saved_game", "");
                Bundle extras = new Bundle();
                extras.putInt("diff", diff);
                new ActivityLauncher().setActivity(this).setTargetClass(GameActivity.class).setExtras(extras).start();
                // finish removes this screen from the back stack once the game is launched.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_difficulty);
        initAds();
        for (int id : BUTTONS) {
            ViewUtils.setClickListener(this, id, this);
        }
    }
}
