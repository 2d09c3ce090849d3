/*
 * Runs a named operation on an AST node. If a chained delegate is set, it takes the call;
 * otherwise the subclass's abstract doVisitedBy does the work. The visitor parameters are unpacked
 * into an environment, a node array and an environment array.
 */
package jfp.dynamic;

import jfp.dynamic.east.VisitorParameters;
import jfp.environment.GenericEnvironment;

public abstract class ExtensibleASTDelegate<EA extends ExtensibleAST> {
	
	/**
	 * Next handler in the chain; when null, this delegate does the work itself.
	 */
	ExtensibleASTDelegate delegate;

	@SuppressWarnings("unchecked")
	public Object visitedBy(String op, EA ast, VisitorParameters vp) throws ASTException {
		GenericEnvironment env = vp.getEnv();
		ExtensibleAST[] east = vp.getEASTArray();
		GenericEnvironment[] envi = vp.getEnvArray();
		if (delegate != null)
			return delegate.visitedBy(op, ast, new VisitorParameters(env, east, envi));
		else
			return doVisitedBy(op, ast, env, east, envi);
	}

	public Object doVisitedBy(String op, EA ast, VisitorParameters vp) throws ASTException{
		GenericEnvironment env = vp.getEnv();
		ExtensibleAST[] east = vp.getEASTArray();
		GenericEnvironment[] envi = vp.getEnvArray();
		return doVisitedBy(op, ast, env, east, envi);
	}

	protected abstract Object doVisitedBy(String op, EA ast, GenericEnvironment<String, Object> env, ExtensibleAST[] eas,
			GenericEnvironment<String, Object>[] envs) throws ASTException;

}
