/*
 * Subclass of Symbol adding no state or behavior; its constructor passes name and id straight to
 * Symbol.
 */
package logic.data;

public class VariableSymbol extends Symbol{

	public VariableSymbol(String name, int id) {
		super(name, id);
	}

}
