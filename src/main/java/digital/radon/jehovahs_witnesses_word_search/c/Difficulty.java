/*
 * Five difficulty levels from KIDS to INSANE; the constructor ignores its level number.
 */
package digital.radon.jehovahs_witnesses_word_search.c;

import java.io.Serializable;

public enum Difficulty implements Serializable {
    KIDS(1), EASY(2), NORMAL(3), HARD(4), INSANE(5);

    Difficulty(int level) {}
}
