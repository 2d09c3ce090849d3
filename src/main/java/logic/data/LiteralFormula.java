/*
 * Leaf formula holding one literal, where negation, CNF conversion and substitution reach the
 * literal itself.
 */
package logic.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jfp.datatype.Pair;

/**
 * 
 * Representation for a literal formula: a literal, positive or negative.
 *
 */
public class LiteralFormula extends Formula {
	public Literal literal;

	public LiteralFormula(Literal literal) {
		this.literal = literal;
	}

	/**
	 * CNF of a lone literal: a conjunction of one disjunction that contains only this formula.
	 */
	@Override
	public ConnectedFormula flatten() {
		List<Formula> clause = new ArrayList<>();
		clause.add(this);
		List<Formula> clauses = new ArrayList<>();
		clauses.add(new ConnectedFormula(false, clause));
		return new ConnectedFormula(true, clauses);
	}

	/**
	 * Negating swaps in the complementary literal; with sign true the same object comes back
	 * unchanged.
	 */
	@Override
	public Formula pushNegation(boolean sign) {
		return sign ? this : new LiteralFormula(literal.negate());
	}

	@Override
	public Pair<List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>>, Formula> extractQuantifier() {
		return new Pair<List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>>, Formula>(new ArrayList<>(), this);
	}

	/**
	 * Substitution goes through a one-entry Substitution mapping vs to by, applied to the literal.
	 */
	@Override
	public Formula replace(VariableSymbol vs, Term by) {
		Substitution s = new Substitution();
		s.put(vs, by);
		return new LiteralFormula(s.sub(literal));
	}

	@Override
	public List<VariableSymbol> fv() {
		return Util.FV(Collections.singleton(literal));
	}
}
