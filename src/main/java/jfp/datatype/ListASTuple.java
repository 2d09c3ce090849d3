/*
 * Views a java.util.List as a head-and-tail tuple through an offset, so each tail shares the same
 * list without copying.
 */
package jfp.datatype;

public class ListASTuple<U> extends Tuple<U,Tuple> {
	java.util.List<U> list;
	int off = 0;
	public ListASTuple(java.util.List<U> list){
		this(list,0);
	}
	public ListASTuple(java.util.List<U> list, int off){
		this.list = list;
		this.off = off;
		arity = list.size()-off;
	}
	public U hd(){
		return list.get(off);
	}
	public Tuple tl() {
		// At the last element, the tail is an empty tuple.
		if(arity==1)
			return new EmptyTuple();
		return new ListASTuple<U>(list,off+1);
	}


}
