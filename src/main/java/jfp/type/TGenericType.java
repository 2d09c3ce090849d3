/*
 * Name paired with arity; equality and hash use both fields, so the same name at another arity is
 * a distinct key.
 */
package jfp.type;

public class TGenericType {
	public String name;
	public int arity;

	public TGenericType(String name, int arity) {
		this.name = name;
		this.arity = arity;
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + arity;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TGenericType))
			return false;
		TGenericType other = (TGenericType) obj;
		return name.equals(other.name) && arity == other.arity;
	}
}
