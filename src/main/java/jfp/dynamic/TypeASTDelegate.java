/*
 * Turns four type operations named by Term constants into calls to abstract methods, so subclasses
 * supply only those methods. Each environment argument is cast to
 * TypeVariableEnvironmentInterface, so a caller must pass that type.
 */
package jfp.dynamic;

import jfp.environment.GenericEnvironment;
import jfp.environment.TypeVariableEnvironmentInterface;

@SuppressWarnings("unchecked")
public abstract class TypeASTDelegate<EA extends ExtensibleAST> extends ExtensibleASTDelegate<EA>{

	public abstract Object unify_env(ExtensibleAST ast,TypeVariableEnvironmentInterface env,ExtensibleAST ast1,TypeVariableEnvironmentInterface env1) throws ASTException;
	
	public abstract Object type_variables(ExtensibleAST ast,TypeVariableEnvironmentInterface env) throws ASTException;
	
	public abstract Object instantiate(ExtensibleAST ast,TypeVariableEnvironmentInterface env) throws ASTException;
	
	public abstract Object inst(ExtensibleAST ast,TypeVariableEnvironmentInterface env) throws ASTException;
	
	@Override
	public Object doVisitedBy(String op, EA ast, GenericEnvironment<String, Object> env, ExtensibleAST[] eas,
			GenericEnvironment<String, Object>[] envs) throws ASTException {
		if (op.equals(Term.UNIFY)) {
			// Unification pairs this node with the first entry of eas and of envs, so both arrays
			// need at least one element.
			return unify_env(ast, (TypeVariableEnvironmentInterface) env, eas[0],
					(TypeVariableEnvironmentInterface) envs[0]);
		} else if (op.equals(Term.TYPE_VARIABLES)) {
			return type_variables(ast, (TypeVariableEnvironmentInterface) env);
		} else if (op.equals(Term.INSTANTIATE)) {
			return instantiate(ast, (TypeVariableEnvironmentInterface) env);
		} else if (op.equals(Term.INST)) {
			return inst(ast, (TypeVariableEnvironmentInterface) env);
		} else
			throw new ASTException();
	}

	
}
