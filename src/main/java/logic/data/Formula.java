package logic.data;

import java.util.List;

import jfp.datatype.Pair;

/**
 * 
 * Representation for a first order formula.<br/>
 * A first order formula can be a connected formula (conjunction 
 * or disjunction) or a quantified formula (forall or exist) or
 * a literal formula (positive or negative).
 *
 */
public abstract class Formula {
	
	/**
	 * CNF transformation.
	 * 
	 * @return a flatten FOF in CNF
	 */
	public abstract ConnectedFormula flatten();
	
	/**
	 * Negation normal form transformation.
	 * 
	 * @param sign true for positive sign and false for negative sign
	 * @return FOF in NNF (true for positive sign and false for negative sign)
	 */
	public abstract Formula pushNegation(boolean sign);
	
	 /**
	  * Extract quantifiers and push them to the front.
	  * 
	  * @return formula contains a list of quantified variable and 
	  * remaining part is quantifier-free
	  */
	 public abstract Pair<List<Pair<QuantifiedFormula.Quantifier,VariableSymbol>>, Formula> extractQuantifier();
	 
	/**
	 * Replace a variable by a term in a fof.
	 * 
	 * @param vs
	 *            a variable to be replaced
	 * @param by
	 *            a term to be replaced by
	 * @return the fof after replacement
	 */
	abstract public Formula replace(VariableSymbol vs, Term by);
	
	/**
	 * free variables of a formula.
	 * 
	 * @return list of free variables
	 */
	abstract public List<VariableSymbol> fv();	
}
