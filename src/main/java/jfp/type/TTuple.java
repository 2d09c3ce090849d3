package jfp.type;

import jfp.datatype.Tuple;

/*
 * Wraps a tuple type for the type visitors.
 */
public class TTuple extends jfp.dynamic.ExtensibleTypeAST {
	Tuple tuple;

	public TTuple(Tuple tuple) {
		super(new TTupleDelegate());
		this.tuple = tuple;
	}

	public Tuple getTuple() {
		return tuple;
	}
}
