/*
 * Shared game state lives on the Application object, so every activity and GameCanvas reads and
 * changes the same two word lists.
 */
package digital.radon.jehovahs_witnesses_word_search;

import digital.radon.jehovahs_witnesses_word_search.helpers.AppController;

import java.util.ArrayList;

/**
 * Holds the state the screens share: the words of the current board, the ones found so far and
 * whether the loading screen found the device online.
 */
public class WSAppController extends AppController {

    public ArrayList<String> words = new ArrayList<>();
    public ArrayList<String> foundWords = new ArrayList<>();
    public boolean online;

    public static WSAppController getInstance() {
        // Throws ClassCastException if the manifest's application is not this class.
        return (WSAppController) AppController.getInstance();
    }
}
