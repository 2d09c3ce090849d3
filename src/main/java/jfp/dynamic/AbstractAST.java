/*
 * Abstract syntax tree node that exposes its child nodes as an array.
 */
package jfp.dynamic;

public abstract class AbstractAST {

	public abstract AbstractAST[] getChildNode();
}
