/*
 * Type operations for TFunction: unification compares domain and range, and both substitution
 * methods build a new function type from the substituted domain and range.
 */
package jfp.type;

import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TFunctionDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST ast,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST other,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		TFunction theFct=(TFunction) ast;
		// Domain is unified first and && stops on its failure, so range unification is attempted
		// only after the domain succeeds; a non-function other type gives false.
		if (other instanceof TFunction)
			return (Util.unifiable(theFct.getDomainType(), tvei, ((TFunction)other).getDomainType(),env1) &&
					Util.unifiable(theFct.getRangeType(), tvei, ((TFunction)other).getRangeType(), env1)
					);
		else return false;
	}

	@Override
	public Object type_variables(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		return null;
	}

	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		return new TFunction(jfp.type.Util.getTypeInstance(((TFunction)theAst).getDomainType(), tvei),jfp.type.Util.getTypeInstance(((TFunction)theAst).getRangeType(), tvei));
	}

	@Override
	public Object inst(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		// Each part goes through the wrapped node's inst visit, which for a type variable does a
		// single environment lookup instead of following a chain of references.
		return new TFunction(Util.wrap(((TFunction) theAst).domainType).visitedBy("inst", tvei),Util.wrap(((TFunction)theAst).rangeType).visitedBy("inst", tvei));

	}

}
