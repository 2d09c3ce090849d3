/*
 * Layers a set of literals over a wrapped interpretation, which decides any literal the set leaves
 * open.
 */
package logic.semantics;

import java.util.HashSet;

import logic.data.Literal;

public class ELInterpretation extends HashSet<Literal> implements Interpretation {

    public Interpretation inter;

    public ELInterpretation(Interpretation initialInterpretation) {
        this.inter = initialInterpretation;
    }

    @Override
    public boolean interpret(Literal l) {
        // If both l and its negation are stored, this check answers true.
        if (contains(l)) {
            return true;
        } else if (contains(l.negate())) {
            return false;
        } else {
            return inter.interpret(l);
        }
    }
}
