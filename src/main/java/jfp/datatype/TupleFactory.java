/*
 * Returns an empty tuple for an empty list, otherwise a tuple view backed by that list.
 */
package jfp.datatype;

public class TupleFactory {
	
	public static <U> Tuple<U,Tuple> create(java.util.List<U> list){
		if(list.isEmpty())
			return new EmptyTuple();
		else 
			return new ListASTuple<U>(list);
	}

}
