/*
 * Holds the same fields as FunctionSymbol but is a separate Symbol subtype.
 */
package logic.data;

/**
 * 
 * Representation for predicate symbols.
 *
 */
public class PredicateSymbol extends Symbol {

	public int arity;

	public PredicateSymbol(String name, int arity, int id) {
		super(name, id);
		this.arity = arity;
	}
}
