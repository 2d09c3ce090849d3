package logic.data;

import java.util.List;

import jfp.datatype.Pair;
import logic.syntax.TermParser;

/**
 * 
 * Representation for a quantified formula: a quantifier, the variable it
 * binds and the formula in its scope.
 *
 */
public class QuantifiedFormula extends Formula {

	public enum Quantifier {
		FORALL, EXISTS
	}

	public Quantifier quantifier;
	public VariableSymbol var;
	public Formula formula;

	public QuantifiedFormula(Quantifier quantifier, VariableSymbol var, Formula formula) {
		this.quantifier = quantifier;
		this.var = var;
		this.formula = formula;
	}

	/**
	 * The matrix in CNF; the formula is taken as universally quantified.
	 */
	@Override
	public ConnectedFormula flatten() {
		return formula.flatten();
	}

	@Override
	public Formula pushNegation(boolean sign) {
		Quantifier q = sign ? quantifier : quantifier == Quantifier.FORALL ? Quantifier.EXISTS : Quantifier.FORALL;
		return new QuantifiedFormula(q, var, formula.pushNegation(sign));
	}

	/**
	 * The bound variable is renamed to a new variable in each call.
	 */
	@Override
	public Pair<List<Pair<Quantifier, VariableSymbol>>, Formula> extractQuantifier() {
		Pair<List<Pair<Quantifier, VariableSymbol>>, Formula> inner = formula.extractQuantifier();
		VariableSymbol v = TermParser.newVar(var.name);
		inner.fst().add(0, new Pair<Quantifier, VariableSymbol>(quantifier, v));
		return new Pair<List<Pair<Quantifier, VariableSymbol>>, Formula>(inner.fst(), inner.snd().replace(var, new Term(v, new Term[0])));
	}

	@Override
	public Formula replace(VariableSymbol vs, Term by) {
		return vs == var ? this : new QuantifiedFormula(quantifier, var, formula.replace(vs, by));
	}

	@Override
	public List<VariableSymbol> fv() {
		List<VariableSymbol> fv = formula.fv();
		fv.remove(var);
		return fv;
	}
}
