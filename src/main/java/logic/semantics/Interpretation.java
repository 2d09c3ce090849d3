/*
 * Contract for deciding whether a literal is true or false.
 */
package logic.semantics;

import logic.data.Literal;

public interface Interpretation {

    boolean interpret(Literal literal);
}
