/*
 * Type operations for TIntersection: pairwise unification of equally sized member lists,
 * collecting type variables across members, and two methods that build a new TIntersection from
 * substituted members while leaving the original list unchanged.
 */
package jfp.type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TIntersectionDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST ast1,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		// A non-intersection or a different member count gives false; since order matters, A & B
		// unifies with B & A only if A unifies with B.
		if(ast1 instanceof TIntersection) {
			TIntersection one = (TIntersection) theAst;
			TIntersection two = (TIntersection) ast1;
			// members are unified pairwise in order
			if (one.consists().size()==two.consists().size()) {
				for (int i=0;i<one.consists().size();i++) {
					if (!Util.unifiable(one.consists().get(i), tvei, two.consists().get(i), env1)) {
						return false;						
					}
				}
				return true;
			}
		}
		
		return false;
	}

	@Override
	public Object type_variables(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {

		List intersectionList = ((TIntersection)theAst).consists();
		// The empty case returns a fresh empty set, the same result the loop would give.
		if (intersectionList.size()==0) {
			return new HashSet();
		}
		else {
			Set set = new HashSet();
			for (Object x:intersectionList) {
				// Variables found in several members appear once, since the set drops duplicates.
				set.addAll(Util.definedTypeVariables((x)));
			}
			return set;
		}
	}

	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		TIntersection i=(TIntersection)theAst;
		ArrayList list=new ArrayList();
		// Members are substituted in order, so the result keeps the member order that pairwise
		// unification relies on.
		for (int x=0;x<i.consists().size();x++) {
			list.add(Util.getTypeInstance(i.consists().get(x), tvei));
		}
		return new TIntersection(list);
		
	}

	@Override
	public Object inst(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		  TIntersection i=(TIntersection)theAst;
		  List instantiated= new ArrayList();
		  for (Object x:i.list) {
			  instantiated.add(Util.wrap(x).visitedBy("inst", tvei));
		  }
		  return new TIntersection(instantiated);
	}

}
