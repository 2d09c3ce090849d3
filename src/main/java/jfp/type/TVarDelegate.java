/*
 * Type operations for TVar: unification goes to Util.unifyTVarWithOtherType, and the two
 * substitution methods resolve the variable's bindings.
 */
package jfp.type;

import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TVarDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST ast1,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		return jfp.type.Util.unifyTVarWithOtherType((TVar)theAst, tvei, ast1, env1);
	}

	@Override
	public Object type_variables(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		return null;
	}

	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
        // Follows the whole binding chain; an unresolved variable is returned as is, while a
        // concrete type is itself instantiated so variables inside it are substituted too.
        Object nonNullReference = ((TVar)theAst).getNonNullReference(tvei);
        if (nonNullReference instanceof TVar)
            return nonNullReference;
        else
            return jfp.type.Util.getTypeInstance(nonNullReference, tvei);
	}

	@Override
	public Object inst(ExtensibleAST theAst, TypeVariableEnvironmentInterface tvei)
			throws ASTException {
		// Only one lookup: if a is bound to b, the result is b even when b is bound further; an
		// unbound variable returns itself.
		Object type=tvei.getType(((TVar)theAst).getName());
		if (type==null) return theAst;
		return type;
	}

}
