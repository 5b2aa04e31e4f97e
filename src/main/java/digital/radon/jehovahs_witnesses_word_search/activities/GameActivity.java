/*
 * Runs one word-search game: it builds or restores a board, shows the letter grid and the words to
 * find, counts elapsed time and stores progress as JSON. When no saved game is stored, onCreate
 * generates a new board; otherwise onStart decodes the stored GameState and rebuilds it through
 * startGame, so either way the board is built before onResume. onResume redraws each placed word
 * on the canvas, marks it found and starts the timer, while onPause, onStop, onDestroy and back
 * navigation save the game and stop the timer. Found words live in the shared WSAppController
 * lists, which startGame resets and updateWordCount reads. Because onStart runs again after every
 * stop, a returning activity reloads the stored game and rebuilds the board from it.
 */
package digital.radon.jehovahs_witnesses_word_search.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.WSAppController;
import digital.radon.jehovahs_witnesses_word_search.adapters.AdHelper;
import digital.radon.jehovahs_witnesses_word_search.adapters.WordGridAdapter;
import digital.radon.jehovahs_witnesses_word_search.c.Difficulty;
import digital.radon.jehovahs_witnesses_word_search.e.Logger;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.e.ResourceReader;
import digital.radon.jehovahs_witnesses_word_search.e.ViewUtils;
import digital.radon.jehovahs_witnesses_word_search.elements.GameCanvas;
import digital.radon.jehovahs_witnesses_word_search.helpers.AdvertHelper;
import digital.radon.jehovahs_witnesses_word_search.helpers.MusicHelper;
import digital.radon.jehovahs_witnesses_word_search.helpers.TypefaceHelper;
import digital.radon.jehovahs_witnesses_word_search.helpers.ViewHelper;
import digital.radon.jehovahs_witnesses_word_search.helpers.WordSearchGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class GameActivity extends AdActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    /**
     * Created in startGame only when the layout has a gameGrid view; markWordFound and onResume
     * use it without a null check, so startGame must have built it first.
     */
    private WordGridAdapter adapter;
    /**
     * Maps word text to the TextView added for it in the word panel; each startGame call rebuilds
     * it, so a repeated word keeps only its last view.
     */
    private HashMap<String, TextView> wordViews;
    /**
     * Maps word text to its 0-based position in the word panel, e.g. the third listed word maps to
     * 2. It is created once in onCreate and never cleared, so startGame depends on onCreate having
     * run, and a rebuild overwrites entries by word.
     */
    private HashMap<String, Integer> wordIndexes;
    /**
     * The board string split on commas: width, height, one further field, the grid rows, then the
     * words.
     */
    private String[] parts;
    private GameCanvas canvas;
    private GridView gridView;
    private TextView timerView;
    private WebView webView;
    Timer timer;
    TimerTask timerTask;
    /**
     * Letters indexed [row][column], with height rows of width cells.
     */
    private String[][] grid;
    /**
     * Created on the main thread along with the activity, so the runnables the timer posts to it
     * change state and the timer label there rather than on the Timer thread.
     */
    final Handler handler = new Handler();
    /**
     * Set once a save has run and cleared by addPlacedWord and onResume, so the next saveGame
     * writes again only after a change: a found word or more time played.
     */
    boolean saved = false;
    /**
     * When false, the next saveGame that writes stores an empty string instead of the state and
     * sets this back to true; the empty value makes the next onCreate start a new board.
     */
    public boolean shouldSave = true;
    
    /**
     * One found word as it is saved: its text, its index, and the start and end points handed to
     * GameCanvas.drawPlacedWord when the game is shown again.
     */
    public class PlacedWord {
        public float startX;
        public float startY;
        public float endX;
        public int index;
        public float endY;
        public String word;
    }
    
    public GameState state;
    
    
    /**
     * A TimerTask cannot be scheduled twice, so startTimer calls this to get a fresh task each
     * time. Each tick adds 100 ms to elapsedTime, matching the 100 ms period set in startTimer,
     * and shows the total in seconds, e.g. 1500 ms becomes "1.5s".
     */
    public void createTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        state.elapsedTime += 100f;
                        timerView.setText(state.elapsedTime / 1000f + "s");
                    }
                });
            }
        };
    }
    
    /**
     * Writes at most once between changes: a second call, such as onStop right after onPause,
     * finds saved already true and does nothing. The state is serialized with Gson to the
     * saved_game preference that onStart reads back.
     */
    public void saveGame() {
        
        if (!saved) {
            saved = true;
            if (this.shouldSave) {
                Gson gson = new Gson();
                if (this.state != null) {
                    String json = gson.toJson(this.state);
                    Log.v("Saved Game", json);
                    PreferenceStore.getInstance().putString("saved_game", json);
                }
            } else {
                this.shouldSave = true;
                PreferenceStore.getInstance().putString("saved_game", "");
            }
            
        }
        
        
    }
    
    /**
     * Records a found word in the state so onResume can redraw it after a reload, and clears saved
     * so the next lifecycle save stores it.
     */
    public PlacedWord addPlacedWord(String word, int index, float startX, float startY, float endX, float endY) {
        PlacedWord placedWord = new PlacedWord();
        placedWord.startX = startX;
        placedWord.index = index;
        placedWord.word = word;
        placedWord.startY = startY;
        placedWord.endX = endX;
        placedWord.endY = endY;
        state.placedWords.add(placedWord);
        saved = false;
        return placedWord;
    }
    
    
    /**
     * Resets the shared word lists and rebuilds the grid, word panel, canvas and adapter from a
     * board string. Example: a board starting "8,11," gives an 8-wide, 11-high grid read from
     * parts[3] to parts[13], and every field from parts[14] on is a word to find.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startGame(int diffIndex, String id, String board) {
        WSAppController.getInstance().words = new ArrayList<>();
        WSAppController.getInstance().foundWords = new ArrayList<>();
        state.difficulty = diffIndex;
        state.gameId = id;
        state.board = board;
        // The first two fields hold the grid width and height; grid rows start at index 3
        parts = board.split(",");
        int width = Integer.valueOf(parts[0]);
        int height = Integer.valueOf(parts[1]);
        
        wordViews = new HashMap<>();
        grid = new String[height][width];
        
        
        for (int row = 0; row < height; row++) {
            // Each trimmed row string is split into single-letter cells, one per column, so each
            // row must supply at least width cells.
            String[] gridRows = parts[row + 3].trim().split("");
            for (int col = 0; col < width; col++) {
                grid[row][col] = gridRows[col];
            }
        }
        
        LinearLayout wordPanel = findViewById(R.id.wordPanel);
        
        DisplayMetrics dm = WSAppController.getInstance().getResources().getDisplayMetrics();
        float textDimension = WSAppController.getInstance().getResources().getDimension(R.dimen.activity_game_word_cell_text_size);
        
        // Landscape uses its own dimension for the word text size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textDimension = WSAppController.getInstance().getResources().getDimension(R.dimen.activity_game_word_cell_text_size_landscape);
        }
        
        float padding = ResourceReader.getInstance().getDimension(R.dimen.activity_game_word_cell_padding);
        // getDimension returns pixels and setTextSize takes scaled pixels, so dividing by density
        // undoes the scaling: a 16dp size on a density-2 screen reads as 32 px and is set back as
        // 16.
        float textSizeFinal = textDimension / dm.density;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/opensans.ttf");
        
        
        // The words to find follow the grid rows; a rebuilt game replaces the earlier word views.
        if (wordPanel != null) {
            wordPanel.removeAllViews();
        }
        // i counts words from 0 for wordIndexes, while index walks their positions in parts.
        int i = 0;
        for (int index = height + 3; index < parts.length; index++) {
            String word = parts[index];
            WSAppController.getInstance().words.add(word);
            final TextView wordView = new TextView(this);
            // The id is derived from the word's position in parts, so each word view on one board
            // gets a distinct id.
            wordView.setId(index + 0x1000000);
            wordView.setText(word);
            wordView.setTextSize(textSizeFinal);
            wordView.setTypeface(typeface, Typeface.BOLD);
            wordView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
            wordView.setTextColor(Color.WHITE);
            wordViews.put(word, wordView);
            wordIndexes.put(word, i);
            
            if (wordPanel != null) {
                wordPanel.addView(wordView);
            }
            i++;
        }
        
        canvas = findViewById(R.id.game_canvas);
        canvas.setWordHighlighter(findViewById(R.id.wordHighlighter));
        canvas.setWordPlaceholder(findViewById(R.id.wordPlaceholder));
        
        
        canvas.setGameGrid(width, height, grid);
        
        // Initialize / Refresh views
        
        if (gridView != null) {
            // The adapter lists the words from the shared list filled by the loop above.
            adapter = new WordGridAdapter(this, WSAppController.getInstance().words);
            gridView.setAdapter(adapter);
        }
        AdvertHelper.initialize(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    
    }
    
    
    /**
     * The remaining count is total words minus found words; exactly 1 takes the singular form, and
     * any other number, including 0, takes the plural.
     */
    public void updateWordCount() {
        TextView wordsLeftView = findViewById(R.id.tvWordsLeft);
        int wordsLeft = WSAppController.getInstance().words.size() - WSAppController.getInstance().foundWords.size();
        if (wordsLeft == 1) {
            wordsLeftView.setText(wordsLeft + " WORD TO FIND");
        } else {
            wordsLeftView.setText(wordsLeft + " WORDS TO FIND");
        }
    }
    
    
    /**
     * Needs adapter, so it only works once startGame has built it.
     */
    public void markWordFound(String word) {
        adapter.markWordFound(word);
        updateWordCount();
    }
    
    
    @Override
    public void onBackPressed() {
        // Saves before finishing so the board can be restored from saved_game; the onPause and
        // onStop saves that follow find saved true and skip.
        super.onBackPressed();
        this.saveGame();
        finish();
        AdvertHelper.showAdvertAfterActions(1, MainActivity.class);
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The sound button flips the stored sound_enabled flag (default true) and then reads it
        // back, so the icon and toast show the new setting.
        if (view.getId() == R.id.bSound) {
            PreferenceStore.getInstance().putBoolean("sound_enabled", !PreferenceStore.getInstance().getBoolean("sound_enabled", true));
            Button soundButton = findViewById(R.id.bSound);
            soundButton.setBackgroundResource(PreferenceStore.getInstance().getBoolean("sound_enabled", true) ? R.drawable.fa_volume_up : R.drawable.fa_volume_off);
            
            MusicHelper.getInstance().toggleMusic();
            
            Toast.makeText(this, PreferenceStore.getInstance().getBoolean("sound_enabled", true) ? "Music / Sound On" : "Music / Sound Off", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        
        initAds();
        TypefaceHelper.getInstance().setFont(this, R.id.bSound, "fa.ttf");
        
        gridView = findViewById(R.id.gameGrid);
        AdHelper.setup(this);
        
        ViewUtils.setClickListener(this, R.id.bSound, this);
        
        // Must exist before startGame, which onCreate may call below or onStart calls otherwise.
        wordIndexes = new HashMap<>();
        this.saved = false;
        // A fresh state with no placedWords list; onResume creates that list, or onStart replaces
        // this object with a stored one.
        this.state = new GameState();
        
        timerView = findViewById(R.id.timerVal);
        Log.i(tag, "Setting screen name: " + "Game Activity");
        
        Intent intent = getIntent();
        int difficulty = intent.getIntExtra("diff", 0);
        
        // A non-empty saved game is left for onStart to restore; only an empty one leads to a new
        // board here.
        String savedGame = PreferenceStore.getInstance().getString("saved_game", "");
        
        if (savedGame.isEmpty()) {
            String outBoard = "";
            String wordsStr = PreferenceStore.getInstance().getString("words", "");
            if (wordsStr.isEmpty()) {
                Toast.makeText(this, "We could not locate word list, Please exit the app and retry again.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                this.shouldSave = true;
                // The word pool holds one word per line of the stored words preference.
                String[] words = wordsStr.split("\n");
                ArrayList<String> wordList = new ArrayList<>();
                wordList.addAll(Arrays.asList(words));
                // Each difficulty sends its own analytics screen name and passes its Difficulty
                // and two size arguments to the generator.
                switch (difficulty) {
                    case 0:
                        tracker.setScreenName("Easy Game Activity");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        outBoard = WordSearchGenerator.getInstance().generate(wordList, Difficulty.EASY, 8, 11);
                        break;
                    case 1:
                        tracker.setScreenName("Normal Game Activity");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        outBoard = WordSearchGenerator.getInstance().generate(wordList, Difficulty.NORMAL, 9, 12);
                        break;
                    case 2:
                        tracker.setScreenName("Hard Game Activity");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        outBoard = WordSearchGenerator.getInstance().generate(wordList, Difficulty.HARD, 11, 16);
                        break;
                    case 3:
                        tracker.setScreenName("Kids Game Activity");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        outBoard = WordSearchGenerator.getInstance().generate(wordList, Difficulty.KIDS, 6, 6);
                        break;
                    case 4:
                        tracker.setScreenName("Insane Game Activity");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        outBoard = WordSearchGenerator.getInstance().generate(wordList, Difficulty.INSANE, 16, 16);
                        break;
                }
                Logger.log(String.format("Board: %s - New Board: %s", outBoard, "") );
                // A random UUID identifies the new game in the saved state.
                this.startGame(difficulty, UUID.randomUUID().toString(), outBoard);
            }
        }
        Button soundButton = findViewById(R.id.bSound);
        soundButton.setBackgroundResource(PreferenceStore.getInstance().getBoolean("sound_enabled", true) ? R.drawable.fa_volume_up : R.drawable.fa_volume_off);
    }
    
    @Override
    protected void onDestroy() {
        this.saveGame();
        this.stopTimer();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MusicHelper.getInstance().pauseMusic();
        this.saveGame();
        // Stopping the timer here keeps paused time out of elapsedTime; onResume starts a new
        // Timer.
        this.stopTimer();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the first save after returning writes again, including any time played since
        // the last save.
        this.saved = false;
        ViewHelper.showView(this, R.id.gameGrid);
        MusicHelper.getInstance().applyMusicSetting();
        // A new GameState, or a stored one without placed words, has a null list. Otherwise each
        // stored word is redrawn and marked found, which restores the found count after a reload.
        if (this.state.placedWords == null) {
            this.state.placedWords = new ArrayList<>();
        } else {
            
            for (int i = 0; i < this.state.placedWords.size(); i++) {
                canvas.drawPlacedWord(state.placedWords.get(i));
                markWordFound(this.state.placedWords.get(i).word);
                
                
            }
        }
        // The adapter receives the shared found words as a set, so duplicates collapse into one
        // entry.
        final Set<String> set = new HashSet<>();
        for (int i = 0; i < WSAppController.getInstance().foundWords.size(); i++) {
            set.add(WSAppController.getInstance().foundWords.get(i));
        }
        adapter.setFoundWords(set);
        adapter.notifyDataSetChanged();
        this.updateWordCount();
        // A new timer starts on every resume; onPause stops the previous one, so normally only one
        // timer runs.
        this.startTimer();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Gson gson = new Gson();
        
        // Read again here, so every start after a stop reloads the last saved game, replacing
        // state and rebuilding the board through startGame.
        String savedGame = PreferenceStore.getInstance().getString("saved_game", "");
        if (!savedGame.isEmpty()) {
            state = gson.fromJson(savedGame, GameState.class);
            if (state != null) {
                this.startGame(state.difficulty, state.gameId, state.board);
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        this.saveGame();
    }
    
    /**
     * A cancelled Timer cannot be reused, so each start creates a new Timer and a new task; the
     * task first runs at once and then every 100 ms.
     */
    public void startTimer() {
        timer = new Timer();
        createTimerTask();
        timer.schedule(timerTask, 0, 100);
    }
    
    /**
     * The null check makes a second call, for example from onDestroy after onPause, do nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Everything saved to saved_game: the difficulty, game id and board string needed to rebuild
     * the game, the elapsed milliseconds and the placed words.
     */
    public class GameState {
        public int difficulty;
        public String gameId;
        public String board;
        public float elapsedTime = 0f;
        public ArrayList<PlacedWord> placedWords;
    }
    
    
}
