/*
 * Conjunction or disjunction node of the formula tree in the clause pipeline: pushNegation applies
 * De Morgan, extractQuantifier hoists the parts' quantifiers into one prefix, and flatten
 * multiplies the parts out into CNF.
 */
package logic.data;

import java.util.ArrayList;
import java.util.List;

import jfp.datatype.Pair;

/**
 * 
 * Representation for a connected formula: a conjunction or a disjunction of
 * formulas. In CNF, a conjunction of disjunctions of literal formulas.
 *
 */
public class ConnectedFormula extends Formula {
	public boolean conjunction;
	public List<Formula> formulas;

	public ConnectedFormula(boolean conjunction, List<Formula> formulas) {
		this.conjunction = conjunction;
		this.formulas = formulas;
	}

	/**
	 * For a conjunction the parts' clauses are concatenated; for a disjunction they are
	 * cross-multiplied starting from one empty clause, e.g. (a & b) | c gives [[a],[b]] and then
	 * [[a,c],[b,c]]. An empty disjunction yields one empty clause, an empty conjunction none.
	 */
	@Override
	public ConnectedFormula flatten() {
		List<Formula> clauses = new ArrayList<>();
		if (!conjunction)
			clauses.add(new ConnectedFormula(false, new ArrayList<>()));
		for (Formula f : formulas) {
			List<Formula> fclauses = f.flatten().formulas;
			if (conjunction) {
				clauses.addAll(fclauses);
				continue;
			}
			List<Formula> product = new ArrayList<>();
			for (Formula c : clauses) {
				for (Formula d : fclauses) {
					// The casts rely on each flatten in this tree returning a conjunction whose
					// parts are disjunctions.
					List<Formula> literals = new ArrayList<>(((ConnectedFormula) c).formulas);
					literals.addAll(((ConnectedFormula) d).formulas);
					product.add(new ConnectedFormula(false, literals));
				}
			}
			clauses = product;
		}
		return new ConnectedFormula(true, clauses);
	}

	/**
	 * conjunction == sign keeps the connective when sign is true and swaps & and | when it is
	 * false, as De Morgan requires.
	 */
	@Override
	public Formula pushNegation(boolean sign) {
		List<Formula> fs = new ArrayList<>();
		for (Formula f : formulas)
			fs.add(f.pushNegation(sign));
		return new ConnectedFormula(conjunction == sign, fs);
	}

	/**
	 * The quantifiers of the parts are merged so that an existential
	 * quantifier stands before the universal quantifiers of the other parts
	 * where it can.
	 */
	@Override
	public Pair<List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>>, Formula> extractQuantifier() {
		List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>> prefix = new ArrayList<>();
		List<Formula> fs = new ArrayList<>();
		for (Formula f : formulas) {
			Pair<List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>>, Formula> part = f.extractQuantifier();
			prefix = merge(prefix, part.fst());
			fs.add(part.snd());
		}
		return new Pair<List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>>, Formula>(prefix, new ConnectedFormula(conjunction, fs));
	}

	/**
	 * Keeps each list's own order and takes existentials as early as either list allows, so Skolem
	 * functions get few arguments: a = [forall X], b = [exists Y] merges to [exists Y, forall X].
	 */
	private static List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>> merge(List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>> a,
			List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>> b) {
		List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>> merged = new ArrayList<>();
		int i = 0, j = 0;
		while (i < a.size() || j < b.size()) {
			if (i < a.size() && a.get(i).fst() == QuantifiedFormula.Quantifier.EXISTS)
				merged.add(a.get(i++));
			else if (j < b.size() && b.get(j).fst() == QuantifiedFormula.Quantifier.EXISTS)
				merged.add(b.get(j++));
			// universals go first on the side that has existentials left
			else if (j == b.size() || (i < a.size() && (hasExists(a, i) || !hasExists(b, j))))
				merged.add(a.get(i++));
			else
				merged.add(b.get(j++));
		}
		return merged;
	}

	/**
	 * True when an existential occurs at index from or later.
	 */
	private static boolean hasExists(List<Pair<QuantifiedFormula.Quantifier, VariableSymbol>> prefix, int from) {
		for (int i = from; i < prefix.size(); i++)
			if (prefix.get(i).fst() == QuantifiedFormula.Quantifier.EXISTS)
				return true;
		return false;
	}

	@Override
	public Formula replace(VariableSymbol vs, Term by) {
		List<Formula> fs = new ArrayList<>();
		for (Formula f : formulas)
			fs.add(f.replace(vs, by));
		return new ConnectedFormula(conjunction, fs);
	}

	/**
	 * Free variables of all parts, without repeats, in order of first appearance.
	 */
	@Override
	public List<VariableSymbol> fv() {
		List<VariableSymbol> fv = new ArrayList<>();
		for (Formula f : formulas)
			for (VariableSymbol v : f.fv())
				if (!fv.contains(v))
					fv.add(v);
		return fv;
	}
}
