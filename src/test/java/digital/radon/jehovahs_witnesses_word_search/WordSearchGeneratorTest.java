/*
 * Checks WordSearchGenerator's comma-separated output: width, height and word count, then one row
 * per line of height, then the placed words. For each difficulty, check generates 30 boards from a
 * fixed list. It verifies the format and counts, and that every placed word can be found with that
 * difficulty's number of directions. Across the runs, some word must also need the last direction,
 * so a difficulty that never uses it fails.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import digital.radon.jehovahs_witnesses_word_search.c.Difficulty;
import digital.radon.jehovahs_witnesses_word_search.helpers.WordSearchGenerator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** The generator's rules: the board's format, how many words it holds, and the directions used. */
public class WordSearchGeneratorTest {

    private static final List<String> WORDS = Arrays.asList("ABRAHAM", "MOSES", "RUTH", "NOAH", "DAVID", "JOB",
            "ESTHER", "PAUL", "PETER", "JONAH", "SAMUEL", "ISAAC", "JACOB", "LUKE", "MARK", "JOHN", "SILAS", "AARON");

    private static boolean standsIn(List<String> board, String word, int directions) {
        return GameTest.find(board, word, directions) != null;
    }

    private static void check(Difficulty difficulty, int directions, int width, int height) {
        boolean usedLast = false;
        for (int run = 0; run < 30; run++) {
            List<String> board = Arrays.asList(WordSearchGenerator.getInstance().generate(WORDS, difficulty, width, height).split(","));
            // Fields 0 to 2 are the header, the next height fields are rows, and the rest are
            // placed words; a 6-by-6 board, for example, has words from index 9 on.
            List<String> placed = board.subList(3 + height, board.size());
            assertEquals(width + "," + height, board.get(0) + "," + board.get(1));
            assertEquals(placed.size(), Integer.parseInt(board.get(2)));
            // At least one word is placed, and never more words than there are rows.
            assertTrue(placed.size() > 0 && placed.size() <= height);
            // No word is placed twice.
            assertEquals(placed.size(), new HashSet<>(placed).size());
            for (String row : board.subList(3, 3 + height)) {
                assertTrue(row, row.matches("[A-Z]{" + width + "}"));
            }
            for (String word : placed) {
                assertTrue(WORDS.contains(word));
                assertTrue(difficulty + " " + word, standsIn(board, word, directions));
                // A word found with all the directions but not with one fewer must be using the
                // last direction.
                usedLast |= !standsIn(board, word, directions - 1);
            }
        }
        // KIDS has only one direction, so the last-direction requirement is waived for it.
        assertTrue(difficulty + " never used its last direction", directions == 1 || usedLast);
    }

    @Test
    public void kidsReadsLeftToRightOnly() {
        check(Difficulty.KIDS, 1, 6, 6);
    }

    @Test
    public void easyAddsTopToBottom() {
        check(Difficulty.EASY, 2, 8, 11);
    }

    @Test
    public void normalAddsTheDownwardDiagonals() {
        check(Difficulty.NORMAL, 4, 9, 12);
    }

    @Test
    public void hardAndInsaneUseEveryDirection() {
        check(Difficulty.HARD, 8, 11, 16);
        check(Difficulty.INSANE, 8, 16, 16);
    }

    @Test
    public void aBoardTooSmallForAWordLeavesItOut() {
        // ABRAHAM has 7 letters and cannot fit a 4-wide board read left to right, so only JOB is
        // placed: header 4,4,1, rows at indexes 3 to 6, and JOB at index 7.
        List<String> board = Arrays.asList(WordSearchGenerator.getInstance().generate(Arrays.asList("ABRAHAM", "JOB"), Difficulty.KIDS, 4, 4).split(","));
        assertEquals(Arrays.asList("4", "4", "1"), board.subList(0, 3));
        assertEquals("JOB", board.get(7));
    }
}
