/*
 * Base for type AST nodes: it registers the type visitor operations and reports null children.
 */
package jfp.dynamic;

public abstract class ExtensibleTypeAST extends ExtensibleAST {

	public ExtensibleTypeAST(ExtensibleASTDelegate delegate) {
		super(delegate,Term.TYPE_VISITORS);
	}

	@Override
	public ExtensibleAST[] getChildNode() {
		return null;
	}
}
