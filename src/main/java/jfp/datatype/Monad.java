/*
 * Single-element tuple wrapping one value: its tail is always a fresh empty tuple and its arity is
 * fixed at one.
 */
package jfp.datatype;

public class Monad<V> extends Tuple<V, Tuple> {
	
	public Monad(V v){
		super(v, new EmptyTuple());
	}
	
	
	public Object[] toArray() {
		Object[] oo = {hd()};
		return oo;
	}
	@SuppressWarnings("unchecked")
	public V hd() {
		return super.hd();
	}
	
	public Tuple tl() {
		return new EmptyTuple();
	}
	public int arity() {
		return 1;
	}
	
}
