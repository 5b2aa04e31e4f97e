/*
 * End-to-end flows through the main menu, difficulty select and game screens, driven by clicks and
 * synthetic touches in Robolectric. Boards are random, so each test reads the generated board
 * string from the game's state, locates words in it with find and drags over them. In that string
 * index 0 is width, 1 height, 2 the word count, then height rows from index 3, then the words.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import digital.radon.jehovahs_witnesses_word_search.activities.DifficultySelectActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.GameActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.MainActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.elements.GameCanvas;
import digital.radon.jehovahs_witnesses_word_search.helpers.MusicHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Choosing a difficulty, playing, saving and continuing, finishing, sound. */
public class GameTest extends AppTestBase {

    /**
     * Same order as the generator's, so a prefix of it means the same reading directions.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}, {0, -1}, {-1, 0}, {-1, -1}, {-1, 1}};

    private static MainActivity menu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the menu's startup work post back before the test clicks.
        settle(300);
        return main;
    }

    /** From the main menu, as a player: New, then the difficulty's button. */
    private static GameActivity newGame(int difficultyButton) throws Exception {
        menu().findViewById(R.id.btn_new).performClick();
        // Each follow opens the activity the previous click started: the select screen, then the
        // game.
        DifficultySelectActivity select = follow();
        select.findViewById(difficultyButton).performClick();
        return follow();
    }

    /** The rows of the board's grid, and its words after them. */
    private static List<String> board(GameActivity game) {
        return Arrays.asList(game.state.board.split(","));
    }

    /**
     * The first and last cell of the word in the grid, as {row, col, row, col}, or null; only the
     * first few directions are searched: right, down, down-right, down-left, then the reverses.
     */
    static int[] find(List<String> board, String word, int directions) {
        // Brute force over every cell and allowed direction; the first match wins, and grid row r
        // is board entry 3 + r.
        int width = Integer.parseInt(board.get(0));
        int height = Integer.parseInt(board.get(1));
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                for (int[] dir : Arrays.copyOf(DIRECTIONS, directions)) {
                    int endRow = row + dir[0] * (word.length() - 1);
                    int endCol = col + dir[1] * (word.length() - 1);
                    if (endRow < 0 || endRow >= height || endCol < 0 || endCol >= width) {
                        continue;
                    }
                    StringBuilder letters = new StringBuilder();
                    for (int i = 0; i < word.length(); i++) {
                        letters.append(board.get(3 + row + dir[0] * i).charAt(col + dir[1] * i));
                    }
                    if (letters.toString().equals(word)) {
                        return new int[]{row, col, endRow, endCol};
                    }
                }
            }
        }
        return null;
    }

    static void touch(GameCanvas canvas, int action, int row, int col, int width, int height) {
        // Touches land at cell centres. Example: a 400px wide canvas with 4 columns puts column 2
        // at 2.5*400/4 = 250, which the canvas maps back to column 2.
        float x = (col + 0.5f) * canvas.getWidth() / width;
        float y = (row + 0.5f) * canvas.getHeight() / height;
        long now = SystemClock.uptimeMillis();
        // Dispatching through the view runs its normal touch path, as a real finger would.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags a finger from one cell to another, as {row, col, row, col}. */
    static void drag(GameActivity game, int[] cells) {
        GameCanvas canvas = game.findViewById(R.id.game_canvas);
        List<String> board = board(game);
        int width = Integer.parseInt(board.get(0));
        int height = Integer.parseInt(board.get(1));
        touch(canvas, MotionEvent.ACTION_DOWN, cells[0], cells[1], width, height);
        // MOVE mirrors a real gesture, though UP alone also sets the end cell.
        touch(canvas, MotionEvent.ACTION_MOVE, cells[2], cells[3], width, height);
        touch(canvas, MotionEvent.ACTION_UP, cells[2], cells[3], width, height);
    }

    private static String wordsLeft(GameActivity game) {
        return ((TextView) game.findViewById(R.id.tvWordsLeft)).getText().toString();
    }

    @Test
    public void eachDifficultyStartsANewGameOfItsSize() throws Exception {
        menu();
        int[] buttons = {R.id.btn_easy, R.id.btn_normal, R.id.btn_hard, R.id.btn_kids, R.id.btn_insane};
        // Width,height per button, in button order; for example Easy is 8 wide and 11 high.
        String[] sizes = {"8,11", "9,12", "11,16", "6,6", "16,16"};
        for (int diff = 0; diff < buttons.length; diff++) {
            // A stale save is seeded each round to show that choosing a difficulty empties it
            // before the game opens.
            PreferenceStore.getInstance().putString("saved_game", "{\"board\":\"old\"}");
            DifficultySelectActivity select = Robolectric.buildActivity(DifficultySelectActivity.class).setup().get();
            select.findViewById(buttons[diff]).performClick();
            assertEquals("", PreferenceStore.getInstance().getString("saved_game", "x"));
            GameActivity game = follow();
            assertEquals(diff, game.getIntent().getIntExtra("diff", -1));
            assertTrue(game.state.board.startsWith(sizes[diff] + ","));
            game.finish();
        }
    }

    @Test
    public void dragAcrossAListedWordMarksItFound() throws Exception {
        GameActivity game = newGame(R.id.btn_easy);
        List<String> board = board(game);
        // Easy has 11 rows, so its words start after 3 header fields and 11 rows.
        List<String> words = board.subList(3 + 11, board.size());
        assertEquals(words, WSAppController.getInstance().words);
        assertEquals(words.size() + " WORDS TO FIND", wordsLeft(game));
        // Gives the game's timer time to advance.
        settle(350);
        assertTrue(game.state.elapsedTime > 0);

        String word = words.get(0);
        // All eight directions are searched; the board only uses those its difficulty allows.
        drag(game, find(board, word, 8));
        assertEquals(Arrays.asList(word), WSAppController.getInstance().foundWords);
        assertEquals(word, game.state.placedWords.get(0).word);
        assertEquals((words.size() - 1) + " WORDS TO FIND", wordsLeft(game));
    }

    @Test
    public void backSavesAndContinueRestoresBoardFoundWordsAndTime() throws Exception {
        GameActivity game = newGame(R.id.btn_normal);
        List<String> board = board(game);
        // The first word of a Normal board, which has 12 rows.
        String word = board.get(3 + 12);
        drag(game, find(board, word, 8));
        settle(250);
        game.onBackPressed();
        // Read after Back, so it holds the time at the moment the game was left.
        float time = game.state.elapsedTime;
        assertTrue(PreferenceStore.getInstance().getString("saved_game", "").contains(word));

        MainActivity main = follow();
        // Continue shows because a save now exists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_continue).getVisibility());
        main.findViewById(R.id.btn_continue).performClick();
        GameActivity continued = follow();
        assertEquals(game.state.board, continued.state.board);
        assertEquals(Arrays.asList(word), WSAppController.getInstance().foundWords);
        // At least the saved time: continuing resumes the clock rather than restarting it.
        assertTrue(continued.state.elapsedTime >= time);
        // Words on the board minus the one found before leaving.
        assertEquals((board.size() - 3 - 12 - 1) + " WORDS TO FIND", wordsLeft(continued));
    }

    @Test
    public void findingTheLastWordRecordsTheResultAndErasesTheSave() throws Exception {
        GameActivity game = newGame(R.id.btn_kids);
        List<String> board = board(game);
        // A Kids board has 6 rows, so its words start at index 9; the last drag ends the game.
        for (String word : board.subList(3 + 6, board.size())) {
            drag(game, find(board, word, 8));
        }
        List<String> results = PreferenceStore.getInstance().getStringList("leaderboard");
        assertEquals(1, results.size());
        // Matches the leaderboard format written by GameCanvas, such as Kids - 12.5s.
        assertTrue(results.get(0), results.get(0).matches("Kids - \\d+\\.\\d+s"));
        assertEquals("", PreferenceStore.getInstance().getString("saved_game", "x"));
        MainActivity main = follow();
        // With no save, Continue is hidden without taking space.
        assertEquals(View.GONE, main.findViewById(R.id.btn_continue).getVisibility());
    }

    @Test
    public void soundButtonFlipsSettingIconToastAndMusic() throws Exception {
        String track = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music;
        // Registers the raw music track with a duration of 1000 ms and no preparation delay, so
        // the shadow player can start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = menu();
        // Reads MusicHelper's private player by reflection to check playback directly.
        Field field = MusicHelper.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(MusicHelper.getInstance());
        assertTrue(player.isPlaying());
        main.findViewById(R.id.btn_new).performClick();
        DifficultySelectActivity select = follow();
        select.findViewById(R.id.btn_easy).performClick();
        GameActivity game = follow();
        // Still playing after two screen changes, so the same player carries across screens.
        assertTrue(player.isPlaying());

        View sound = game.findViewById(R.id.bSound);
        sound.performClick();
        assertFalse(PreferenceStore.getInstance().getBoolean("sound_enabled", true));
        assertEquals("Music / Sound Off", ShadowToast.getTextOfLatestToast());
        // The icon is told apart by the colour of its pixel at 1,1; the off and on icons differ
        // there.
        assertEquals(0xFF9E1C1C, ((BitmapDrawable) sound.getBackground()).getBitmap().getPixel(1, 1));
        assertFalse(player.isPlaying());

        sound.performClick();
        assertEquals("Music / Sound On", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFF1B7A2E, ((BitmapDrawable) sound.getBackground()).getBitmap().getPixel(1, 1));
        assertTrue(player.isPlaying());

        // Pausing the game screen must stop the music.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertFalse(player.isPlaying());
    }
}
