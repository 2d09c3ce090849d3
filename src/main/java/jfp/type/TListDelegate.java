/*
 * Type operations for TList, all reduced to the element type: unification, type variable
 * collection and both substitution methods act on it, and substitution wraps the result in a new
 * TList.
 */
package jfp.type;

import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TListDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST ast1,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		// The instanceof test runs first, so ast1 is cast only when it is a list; otherwise the
		// result is false.
		return ast1 instanceof TList && Util.unifiable(((TList)theAst).getElementType(), tvei, ((TList)ast1).getElementType(), env1);
	}

	@Override
	public Object type_variables(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		return Util.definedTypeVariables(((TList)theAst).getElementType());
	}

	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {

		Object elt=((TList)theAst).getElementType();
		return new TList(jfp.type.Util.getTypeInstance(elt, tvei));
	}

	@Override
	public Object inst(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		 return new TList(Util.wrap(((TList)theAst).getElementType()).visitedBy("inst", tvei));
	}

}
