/*
 * Extends Symbol, handing name and id to its constructor, and adds a public, mutable arity.
 */
package logic.data;

/**
 * 
 * Representation for function symbols. 
 *
 */
public class FunctionSymbol extends Symbol {
	public int arity;

	public FunctionSymbol(String name, int arity, int id) {
		super(name, id);
		this.arity = arity;
	}
}
