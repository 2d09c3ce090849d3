/*
 * Bundles what a visitor is handed: one environment plus parallel arrays of ASTs and environments.
 * Constructors either wrap single values, take arrays as given, or set only the environment.
 */
package jfp.dynamic.east;

import jfp.dynamic.ExtensibleAST;
import jfp.environment.GenericEnvironment;

public class VisitorParameters {

	private GenericEnvironment<String,Object>[] envArray;
	private GenericEnvironment<String,Object> env;
	private ExtensibleAST[] eastArray;

	/**
	 * Wraps ast and environment each in a one-element array; env is kept separately and is not
	 * placed in that array.
	 */
	public VisitorParameters(GenericEnvironment<String,Object> env, ExtensibleAST ast,GenericEnvironment<String,Object> environment) {
		this.envArray = new GenericEnvironment[] {environment};
		this.env=env;
		this.eastArray=new ExtensibleAST[] { ast };
	}
	
	public ExtensibleAST[] getEASTArray() {
		return eastArray;
	}
	public GenericEnvironment<String,Object> getEnv() {

		return env;
	}


	public GenericEnvironment<String,Object>[] getEnvArray() {
		return envArray;
	}

	public VisitorParameters(GenericEnvironment<String, Object> env,
			ExtensibleAST[] eastArray, GenericEnvironment<String,Object>[] env2) {
		super();
		this.envArray = env2;
		this.env = env;
		this.eastArray = eastArray;
	}

	/**
	 * Leaves both arrays null, so getEASTArray and getEnvArray return null for objects built this
	 * way.
	 */
	public VisitorParameters(GenericEnvironment<String,Object> env) {
		super();
		this.env=env;

	}
	

}
