/*
 * Type operations for TUnion; only inst does work, and the other three methods return null.
 */
package jfp.type;

import java.util.ArrayList;
import java.util.List;

import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TUnionDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST ast1,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		return null;
		
		
		}

	@Override
	public Object type_variables(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {

		return null;
		
	}

	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		return null;
		
	}

	@Override
	public Object inst(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		  // Builds a new TUnion from each alternative's inst result in the original order; the
		  // input union's list is not modified and no flattening is applied.
		  TUnion i=(TUnion)theAst;
		  List instantiated= new ArrayList();
		  for (Object x:i.list) {
			  instantiated.add(Util.wrap(x).visitedBy("inst", tvei));
		  }
		  return new TUnion(instantiated);
	}

}
