/*
 * Type operations for TDisjointUnion: unification, and two ways of producing a copy with type
 * variables substituted. Each method casts theAst to TDisjointUnion, so the delegate expects to be
 * called with that class.
 */
package jfp.type;

import java.util.ArrayList;

import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TDUDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST ast1,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		
		// Unifies only with another disjoint union of an equal generic type, then pairwise over
		// the parameters by index; the first failing pair returns false without checking the rest.
		if (ast1 instanceof TDisjointUnion) {
			TDisjointUnion u1= (TDisjointUnion) theAst;
			TDisjointUnion u2= (TDisjointUnion) ast1;
			if (u1.genericType.equals(u2.genericType)) {
				for (int i=0;i<u1.typeParameters.length;i++) {
										
					boolean unifiable = jfp.type.Util.unifiable(u1.typeParameters[i], tvei, u2.typeParameters[i], env1);
					if (!unifiable)
						return false;
				}
				return true;
			}
		}
		 return false;
	}

	@Override
	public Object type_variables(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		return null;
	}

	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		// Substitutes each parameter through Util.getTypeInstance into a new union that reuses the
		// same generic type, leaving the original parameters untouched.
		TDisjointUnion u = (TDisjointUnion) theAst;
		ArrayList newParams = new ArrayList();
		
		for (int i=0;i<u.typeParameters.length;i++) {
			newParams.add(jfp.type.Util.getTypeInstance(u.typeParameters[i], tvei));
		}
		
		return new TDisjointUnion(u.genericType,newParams.toArray());
		
	}

	@Override
	public Object inst(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		TDisjointUnion u = (TDisjointUnion) theAst;
		// Iterates over the generic type's arity, so the union is expected to hold at least that
		// many parameters; each one is rewritten by the inst visit on its wrapped form.
		Object[] typeParameters = new Object[u.genericType.arity];
		for (int i=0;i<u.genericType.arity;i++) {
			typeParameters[i]= Util.wrap(u.typeParameters[i]).visitedBy("inst", tvei);
		}
		return new TDisjointUnion(u.genericType,typeParameters);
	}

}
