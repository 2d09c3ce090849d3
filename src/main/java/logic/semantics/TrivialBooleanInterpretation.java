/*
 * Fixed interpretation: literals whose sign equals the given boolean are true, and all others are
 * false.
 */
package logic.semantics;

import logic.data.Literal;

public class TrivialBooleanInterpretation implements Interpretation {

    boolean inter;

    public TrivialBooleanInterpretation(boolean initialInterpretation) {
        inter = initialInterpretation;
    }

    public boolean interpret(Literal literal) {
        return literal.sign == inter;
    }
}
