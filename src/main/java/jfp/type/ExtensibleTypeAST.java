/*
 * Abstract type-AST base built from a delegate, which it forwards to the dynamic superclass.
 */
package jfp.type;

import jfp.dynamic.TypeASTDelegate;

public abstract class ExtensibleTypeAST extends jfp.dynamic.ExtensibleTypeAST {

	public ExtensibleTypeAST(TypeASTDelegate delegate, String[] childs) {
		super(delegate);
	}

	

}
