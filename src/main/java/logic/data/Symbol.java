package logic.data;

/**
 * 
 * Representation for a symbol: a name and the id under which the symbol
 * table registers it. Symbols are ordered by id.
 *
 */
public class Symbol implements Comparable<Symbol> {
	public String name;
	public int id;

	public Symbol(String name, int id) {
		this.name = name;
		this.id = id;
	}

	@Override
	public int compareTo(Symbol o) {
		return Integer.compare(id, o.id);
	}

	@Override
	public String toString() {
		return name;
	}
}
