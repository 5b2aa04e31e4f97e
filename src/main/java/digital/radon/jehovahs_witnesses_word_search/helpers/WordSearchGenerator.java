/*
 * Random board builder: it shuffles a copy of the word list, tries random starts in the directions
 * the difficulty allows, then fills blank cells and writes the result as one string. Difficulties
 * use a prefix of DIRECTIONS, so the array's order decides what each allows. One Random is shared
 * by every call through the singleton.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import digital.radon.jehovahs_witnesses_word_search.c.Difficulty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds boards as the comma-separated string that GameActivity.startGame reads: width, height,
 * the number of words placed, the rows of the grid, then the placed words.
 */
public class WordSearchGenerator
{

    /** Row and column steps: right, down, down-right, down-left, then their reverses. */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}, {0, -1}, {-1, 0}, {-1, -1}, {-1, 1}};

    /**
     * A word that finds no fit in this many random starts is skipped, so a board can hold fewer
     * words than its height.
     */
    private static final int TRIES_PER_WORD = 100;

    private static WordSearchGenerator instance = new WordSearchGenerator();

    private final Random random = new Random();

    public static WordSearchGenerator getInstance()
    {
        return instance;
    }

    /** KIDS reads left to right only, EASY adds top to bottom, NORMAL the downward diagonals. */
    private static int directionCount(Difficulty difficulty)
    {
        switch (difficulty)
        {
            case KIDS:
                return 1;
            case EASY:
                return 2;
            case NORMAL:
                return 4;
            default:
                // Every other difficulty uses all eight, reversed readings included.
                return DIRECTIONS.length;
        }
    }

    /**
     * Places words taken at random from the list, at most one per row of the board, and fills the
     * other cells with random capitals.
     */
    public String generate(List<String> words, Difficulty difficulty, int width, int height)
    {
        // Char 0 marks an empty cell until the final fill.
        char[][] grid = new char[height][width];
        // Copied so the caller's list is never reordered.
        List<String> pool = new ArrayList<>(words);
        Collections.shuffle(pool, random);
        List<String> placed = new ArrayList<>();
        int directions = directionCount(difficulty);

        for (String candidate : pool)
        {
            String word = candidate.trim().toUpperCase();
            if (placed.size() >= height)
                break;
            // Words are trimmed and upper-cased first, so " abc" and "ABC" count as one.
            if (word.isEmpty() || placed.contains(word))
                continue;
            for (int attempt = 0; attempt < TRIES_PER_WORD; attempt++)
            {
                int[] dir = DIRECTIONS[random.nextInt(directions)];
                int row = random.nextInt(height);
                int col = random.nextInt(width);
                if (fits(grid, word, row, col, dir))
                {
                    for (int i = 0; i < word.length(); i++)
                        grid[row + dir[0] * i][col + dir[1] * i] = word.charAt(i);
                    placed.add(word);
                    break;
                }
            }
        }

        StringBuilder board = new StringBuilder();
        // Example: a 2x2 board holding only AB across row 0 writes "2,2,1,AB,XY,AB", with XY
        // random letters.
        board.append(width).append(',').append(height).append(',').append(placed.size());
        for (char[] cells : grid)
        {
            board.append(',');
            for (char cell : cells)
                board.append(cell == 0 ? (char) ('A' + random.nextInt(26)) : cell);
        }
        for (String word : placed)
            board.append(',').append(word);
        return board.toString();
    }

    /** True when every letter lands inside the grid on an empty cell or on the same letter. */
    private static boolean fits(char[][] grid, String word, int row, int col, int[] dir)
    {
        // Only the end cell needs a bounds check because the line is straight. Example: length 4
        // at row 1 going up gives endRow 1-3 = -2, rejected.
        int endRow = row + dir[0] * (word.length() - 1);
        int endCol = col + dir[1] * (word.length() - 1);
        if (endRow < 0 || endRow >= grid.length || endCol < 0 || endCol >= grid[0].length)
            return false;
        for (int i = 0; i < word.length(); i++)
        {
            char cell = grid[row + dir[0] * i][col + dir[1] * i];
            // Matching letters may be shared, so words can cross.
            if (cell != 0 && cell != word.charAt(i))
                return false;
        }
        return true;
    }
}
