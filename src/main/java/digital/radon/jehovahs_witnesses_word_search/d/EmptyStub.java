/*
 * An empty class with only a public no-argument constructor and no state or behaviour.
 */
package digital.radon.jehovahs_witnesses_word_search.d;

public class EmptyStub {
    public EmptyStub(){}
}
