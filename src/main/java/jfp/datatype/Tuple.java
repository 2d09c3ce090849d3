/*
 * A heterogeneous tuple stored as a linked chain: each node holds one head value and a tail tuple.
 * A tail whose arity is 0 ends the chain. The node count is fixed at construction as arity, and
 * toArray, toString and getType walk that many links.
 */
package jfp.datatype;

import jfp.type.Util;

public class Tuple<U, V extends Tuple> {
	private U hd;
	private V tl;
	protected int arity;

	/**
	 * Leaves hd and tl null and arity 0.
	 */
	protected Tuple() {
	}

	public Tuple(U hd, V tl) {
		this.hd = hd;
		this.tl = tl;
		// The tail must be non-null here; for (1, (2, end)) the inner node gets arity 1 and the
		// outer one gets 2.
		if (tl().arity() == 0)
			arity = 1;
		else
			arity = tl().arity() + 1;
	}

	@SuppressWarnings("unchecked")
	public Object[] toArray() {
		Tuple t = this;
		// For (1, (2, end)) this gives [1, 2].
		Object[] oo = new Object[arity()];
		for (int i = 0; i < arity(); i++) {
			oo[i] = t.hd();
			t = t.tl();
		}
		return oo;
	}

	@SuppressWarnings("unchecked")
	public U hd() {
		return hd;
	}

	@SuppressWarnings("unchecked")
	public V tl() {
		return tl;
	}

	@Override
	public String toString() {
		if (tl().arity() == 0)
			return "(" + hd().toString() + ")";
		// For (1, (2, end)) this prints "(1,2)".
		return "(" + hd().toString() + "," + tl().toStringTail() + ")";
	}

	public String toStringTail() {
		if (tl().arity() == 0)
			return hd().toString();
		return hd().toString() + "," + tl().toStringTail();
	}

	@SuppressWarnings("unchecked")
	public Object getType() {
		// Builds a tuple of the same shape whose heads are Util.type of each value.
		if (tl().arity() != 0)
			return new Tuple<Object, Tuple<Object, Tuple>>(Util.type(hd()),
					(Tuple) Util.type(tl()));
		else
			return new Tuple<Object, Tuple>(Util.type(hd()),
					new EmptyTuple());
	}

	public int arity() {
		return arity;
	}

	@Override
	public int hashCode() {
		// A null head throws NullPointerException.
		return hd().hashCode() ^ ((tl() == null) ? 0 : tl().hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Tuple){
			return arity()== ((Tuple)obj).arity() && 
				hd().equals(((Tuple)obj).hd()) && (tl()==null || tl().equals(((Tuple)obj).tl()));
		}
		return false;
	}
	
}
