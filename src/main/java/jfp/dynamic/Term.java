/*
 * Names the operations an AST node can be visited with, as strings. It also groups them into the
 * sets used by basic nodes, constructed-data nodes and type nodes.
 */
package jfp.dynamic;

public interface Term {
	final String REDUCT = "reduct";
	final String TYPE = "type";
	final String INSTANTIATE = "instantiate";
	final String UNIFY = "unify";
	final String TYPE_VARIABLES = "type_variables";
	final String GENERALIZE = "generalize";
	final String EXTRACT_QUANTIFIER = "extract_quantifier";
	final String MATCH = "match";
	final String INST = "inst";
	final String COMPILE = "compile";
	final String TRANSFORM = "transform";
	final String ENV = "env";

	public static final String[] BASIC_VISITORS = { INSTANTIATE, TYPE, REDUCT, COMPILE, TRANSFORM, ENV };

	public static final String[] CONSTRUCTED_DATA_VISITORS = { INSTANTIATE, TYPE, REDUCT,	MATCH };

	/**
	 * ExtensibleTypeAST passes this set to its superclass constructor.
	 */
	public static final String[] TYPE_VISITORS = { UNIFY, GENERALIZE,	EXTRACT_QUANTIFIER, TYPE_VARIABLES, INSTANTIATE, INST };
}
