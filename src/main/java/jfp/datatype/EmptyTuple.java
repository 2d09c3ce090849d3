package jfp.datatype;

/*
 * The tuple of arity 0; its hd() and tl() are null.
 */
public class EmptyTuple extends Tuple {

	public EmptyTuple() {
		arity = 0;
	}

	@Override
	public String toString() {
		return "()";
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Tuple && ((Tuple) obj).arity() == 0;
	}
}
