/*
 * Custom view that draws a grid of letter strings, translucent bands over found words and the live
 * selection line, and turns touches into cell selections. It reads the word and found lists from
 * WSAppController; on a match it adds to foundWords, asks the host GameActivity to record and mark
 * the word, and once every word is found it writes the leaderboard and leaves. setGameGrid must
 * run before touches or drawing do anything, and the context must be a GameActivity.
 */
package digital.radon.jehovahs_witnesses_word_search.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import digital.radon.jehovahs_witnesses_word_search.WSAppController;
import digital.radon.jehovahs_witnesses_word_search.activities.GameActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;

import java.util.ArrayList;

/**
 * The letter board. A drag from one cell to another along a row, column or diagonal selects the
 * letters between them; a listed word not yet found, read either way, is then marked found.
 * Found words are kept in cell coordinates, so a saved game redraws on any screen size.
 */
public class GameCanvas extends View {

    /** The word list page read from the assets while loading. */
    public static String wordListHtml;

    /** Indexed by GameActivity's "diff": 0 easy, 1 normal, 2 hard, 3 kids, 4 insane. */
    private static final String[] DIFFICULTY_NAMES = {"Easy", "Normal", "Hard", "Kids", "Insane"};

    private TextView wordHighlighter;
    private TextView wordPlaceholder;
    /**
     * Board size in cells; touch mapping and drawing divide the view's pixel size by these.
     */
    private int columns;
    private int rows;
    private String[][] grid;
    private final ArrayList<GameActivity.PlacedWord> placedWords = new ArrayList<>();
    private boolean selecting;
    private int startCol, startRow, endCol, endRow;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(0x80FFC107);
        // Round caps extend each line half its width past the end cell centres, so a band covers
        // its first and last letters.
        bandPaint.setStrokeCap(Paint.Cap.ROUND);
        selectionPaint.setColor(0x8042A5F5);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setWordHighlighter(TextView wordHighlighter) {
        this.wordHighlighter = wordHighlighter;
    }

    public void setWordPlaceholder(TextView wordPlaceholder) {
        this.wordPlaceholder = wordPlaceholder;
    }

    /** Starts a fresh board: no word drawn and nothing selected. */
    public void setGameGrid(int width, int height, String[][] grid) {
        this.columns = width;
        this.rows = height;
        this.grid = grid;
        // Bands are cleared here, but WSAppController's found list is left as it is.
        placedWords.clear();
        selecting = false;
        showSelection();
        invalidate();
    }

    /** Draws a word found earlier and counts it as found. */
    public void drawPlacedWord(GameActivity.PlacedWord placedWord) {
        if (!placedWords.contains(placedWord)) {
            placedWords.add(placedWord);
        }
        // Checked by word string, so replaying a saved game twice never lists a word twice in
        // foundWords.
        if (!WSAppController.getInstance().foundWords.contains(placedWord.word)) {
            WSAppController.getInstance().foundWords.add(placedWord.word);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (grid == null) {
            return false;
        }
        // Example: a 400px wide view with 4 columns maps x = 250 to 250*4/400 = 2.5, truncated to
        // column 2; a drag past either edge clamps to 0 or 3.
        int col = Math.min(columns - 1, Math.max(0, (int) (event.getX() * columns / getWidth())));
        int row = Math.min(rows - 1, Math.max(0, (int) (event.getY() * rows / getHeight())));
        switch (event.getActionMasked()) {
            // DOWN falls through so the end cell starts equal to the start cell and a plain tap
            // selects one letter.
            case MotionEvent.ACTION_DOWN:
                startCol = col;
                startRow = row;
                selecting = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                endCol = col;
                endRow = row;
                break;
            case MotionEvent.ACTION_UP:
                endCol = col;
                endRow = row;
                selecting = false;
                // Checked only on UP, so passing over a word mid-drag finds nothing.
                checkSelection();
                break;
            case MotionEvent.ACTION_CANCEL:
                selecting = false;
                break;
        }
        showSelection();
        invalidate();
        // Consuming DOWN is what makes the platform deliver the MOVE and UP events that follow.
        return true;
    }

    /** The letters from the start cell to the end cell, or null when they are not in a line. */
    private String selectedLetters() {
        int dRow = endRow - startRow;
        int dCol = endCol - startCol;
        // Allows rows, columns and 45-degree diagonals only; for example dRow 2 with dCol 1
        // returns null.
        if (dRow != 0 && dCol != 0 && Math.abs(dRow) != Math.abs(dCol)) {
            return null;
        }
        StringBuilder letters = new StringBuilder();
        // Steps max(|dRow|,|dCol|)+1 cells by signum. Example: row 2 col 3 to row 2 col 1 gives
        // dCol -2 and reads grid[2][3], [2][2], [2][1]; on rows ABCD, EFGH, IJKL, MNOP that is
        // LKJ.
        for (int i = 0; i <= Math.max(Math.abs(dRow), Math.abs(dCol)); i++) {
            letters.append(grid[startRow + Integer.signum(dRow) * i][startCol + Integer.signum(dCol) * i]);
        }
        return letters.toString();
    }

    private void showSelection() {
        String letters = selecting ? selectedLetters() : null;
        if (wordHighlighter != null) {
            wordHighlighter.setText(letters == null ? "" : letters);
            wordHighlighter.setVisibility(selecting ? VISIBLE : INVISIBLE);
        }
        if (wordPlaceholder != null) {
            wordPlaceholder.setVisibility(selecting ? INVISIBLE : VISIBLE);
        }
    }

    private static boolean isNewWord(String word) {
        return WSAppController.getInstance().words.contains(word) && !WSAppController.getInstance().foundWords.contains(word);
    }

    private void checkSelection() {
        String letters = selectedLetters();
        if (letters == null) {
            return;
        }
        String reversed = new StringBuilder(letters).reverse().toString();
        // The drag's own reading is tried first, then its reverse, so dragging from C back to A
        // over ABC still finds ABC.
        String word = isNewWord(letters) ? letters : isNewWord(reversed) ? reversed : null;
        if (word == null) {
            return;
        }
        WSAppController app = WSAppController.getInstance();
        GameActivity activity = (GameActivity) getContext();
        app.foundWords.add(word);
        // The returned entry, built from the word's index in the list and the drag's cells in drag
        // order, is drawn here as a band.
        placedWords.add(activity.addPlacedWord(word, app.words.indexOf(word), startCol, startRow, endCol, endRow));
        activity.markWordFound(word);
        if (app.foundWords.size() >= app.words.size()) {
            finishGame(activity);
        }
    }

    /** Records the result on the leaderboard, erases the saved game and returns to the menu. */
    private void finishGame(GameActivity activity) {
        activity.stopTimer();
        ArrayList<String> results = PreferenceStore.getInstance().getStringList("leaderboard");
        // Example: difficulty 3 with elapsedTime 45300 gives 45300/1000f = 45.3 and the entry
        // "Kids - 45.3s".
        results.add(DIFFICULTY_NAMES[activity.state.difficulty] + " - " + activity.state.elapsedTime / 1000f + "s");
        PreferenceStore.getInstance().putStringList("leaderboard", results);
        // Turned off before onBackPressed; Back is what saves a game mid-play, and a finished game
        // must leave no save.
        activity.shouldSave = false;
        Toast.makeText(activity, "Well done, you found every word!", Toast.LENGTH_LONG).show();
        activity.onBackPressed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (grid == null) {
            return;
        }
        float cellWidth = getWidth() / (float) columns;
        float cellHeight = getHeight() / (float) rows;
        // Cells can be non-square; the smaller side sizes strokes and text. Example: a 400x600
        // view with 4x4 cells has cells 100x150, so stroke 80 and text 60.
        float size = Math.min(cellWidth, cellHeight);
        bandPaint.setStrokeWidth(size * 0.8f);
        selectionPaint.setStrokeWidth(size * 0.8f);
        for (GameActivity.PlacedWord placed : placedWords) {
            canvas.drawLine((placed.startX + 0.5f) * cellWidth, (placed.startY + 0.5f) * cellHeight,
                    (placed.endX + 0.5f) * cellWidth, (placed.endY + 0.5f) * cellHeight, bandPaint);
        }
        if (selecting && selectedLetters() != null) {
            canvas.drawLine((startCol + 0.5f) * cellWidth, (startRow + 0.5f) * cellHeight,
                    (endCol + 0.5f) * cellWidth, (endRow + 0.5f) * cellHeight, selectionPaint);
        }
        letterPaint.setTextSize(size * 0.6f);
        // Offset from the cell centre to a baseline that centres the glyphs vertically: ascent is
        // negative, so ascent -45 with descent 12 gives 16.5.
        float baseline = -(letterPaint.ascent() + letterPaint.descent()) / 2;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                canvas.drawText(grid[row][col], (col + 0.5f) * cellWidth, (row + 0.5f) * cellHeight + baseline, letterPaint);
            }
        }
    }
}
