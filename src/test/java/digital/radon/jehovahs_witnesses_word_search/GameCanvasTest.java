/*
 * Drives GameCanvas on one fixed board to check the straight-line rule, reverse reading, that a
 * word is found once, and the highlighter toggling.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import digital.radon.jehovahs_witnesses_word_search.activities.GameActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.elements.GameCanvas;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The canvas's selection rules on a known board. */
public class GameCanvasTest extends AppTestBase {

    /**
     * Width 4, height 4, four words, rows ABCD EFGH IJKL MNOP, then words ABC, PKF (the diagonal
     * from P up to F), EIM (column 0 downward) and JKL.
     */
    private static final String BOARD = "4,4,4,ABCD,EFGH,IJKL,MNOP,ABC,PKF,EIM,JKL";

    private static GameActivity game() {
        PreferenceStore.getInstance().putString("words", "ABC");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.startGame(0, "test", BOARD);
        return game;
    }

    @Test
    public void onlyStraightLinesOfAListedWordReadEitherWayAreFoundOnce() throws Exception {
        GameActivity game = game();

        // Neither counts: 0,0 to 1,2 is not a line, and 0,1 to 0,3 reads BCD, which is not listed.
        GameTest.drag(game, new int[]{0, 0, 1, 2});
        GameTest.drag(game, new int[]{0, 1, 0, 3});
        assertEquals(0, WSAppController.getInstance().foundWords.size());

        GameTest.drag(game, new int[]{0, 0, 0, 2});
        // Reads FKP, whose reverse PKF is listed.
        GameTest.drag(game, new int[]{1, 1, 3, 3});
        GameTest.drag(game, new int[]{1, 0, 3, 0});
        assertEquals(Arrays.asList("ABC", "PKF", "EIM"), WSAppController.getInstance().foundWords);
        // Index 2 is EIM's place in the word list.
        assertEquals(2, game.state.placedWords.get(2).index);
        // Four listed, three found, one left.
        assertEquals("1 WORD TO FIND", ((TextView) game.findViewById(R.id.tvWordsLeft)).getText().toString());

        // Reads CBA, whose reverse ABC is already found, so nothing changes.
        GameTest.drag(game, new int[]{0, 2, 0, 0});
        assertEquals(3, WSAppController.getInstance().foundWords.size());
        assertEquals(3, game.state.placedWords.size());
    }

    @Test
    public void highlighterShowsTheSelectionOnlyWhileTheFingerIsDown() throws Exception {
        GameActivity game = game();
        GameCanvas canvas = game.findViewById(R.id.game_canvas);
        TextView highlighter = game.findViewById(R.id.wordHighlighter);
        View placeholder = game.findViewById(R.id.wordPlaceholder);

        // Row 2 from column 3 back to column 1 reads LKJ; on release its reverse JKL is found.
        GameTest.touch(canvas, MotionEvent.ACTION_DOWN, 2, 3, 4, 4);
        GameTest.touch(canvas, MotionEvent.ACTION_MOVE, 2, 1, 4, 4);
        assertEquals("LKJ", highlighter.getText().toString());
        assertEquals(View.VISIBLE, highlighter.getVisibility());
        assertEquals(View.INVISIBLE, placeholder.getVisibility());

        GameTest.touch(canvas, MotionEvent.ACTION_UP, 2, 1, 4, 4);
        assertEquals(View.INVISIBLE, highlighter.getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(Arrays.asList("JKL"), WSAppController.getInstance().foundWords);
    }
}
