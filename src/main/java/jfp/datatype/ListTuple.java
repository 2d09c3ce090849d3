/*
 * Builds a tuple from a list's first element plus a tuple of the remaining elements; the list must
 * not be empty.
 */
package jfp.datatype;

public class ListTuple<U> extends Tuple<U,Tuple> {
	public ListTuple(java.util.List<U> list){
		super(list.get(0),list.size()>1?TupleFactory.create(list.subList(1,list.size())):new EmptyTuple());
	}

}
