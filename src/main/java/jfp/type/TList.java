/*
 * List type holding one element type, printed in brackets and compared by element type only.
 */
package jfp.type;

public class TList<U> extends jfp.dynamic.ExtensibleTypeAST {

	private Object elt;

	public TList(Object elt) {
		super(new TListDelegate());
		this.elt = elt;
	}

	public Object getElementType() {
		return this.elt;
	}

	public String toString() {
		return "[" + this.elt.toString() + "]";
	}

	public boolean equals(Object o) {
		if (o instanceof TList) {
			TList l = (TList) o;
			return this.getElementType().equals(l.getElementType());
		}
		return false;
	}

	public int hashCode() {
		// The hash comes from the bracketed text, for example [T].
		return this.toString().hashCode();
	}

}
