/*
 * Maps type-variable names to types in a local HashMap and falls back to an enclosing context when
 * a name is not bound locally.
 */
package jfp.environment;

import java.util.HashMap;
import java.util.Map;

import jfp.dynamic.ASTException;

public class TVarEnvironment implements TypeVariableEnvironmentInterface {
	Map<String,Object> varTable = new HashMap<String,Object>();
	GenericEnvironment<String,Object> context=null;

	public TVarEnvironment(TypeVariableEnvironmentInterface context) {
		super();
		// Any TypeVariableEnvironmentInterface is also a GenericEnvironment, so it can serve
		// directly as the parent scope.
		this.context=context;
		
	}
	public TVarEnvironment() {
		
	}

	@Override
	public void bindType(String key, Object value) {
		this.varTable.put(key,value);
		
	}

	@Override
	public Object getType(String key) {
		Object value = this.varTable.get(key);
		// A key bound locally to null also falls through to the context; if the context throws
		// ASTException, the stack trace is printed and null is returned.
		if (value == null &&  context != null) {
			try {
				return this.context.get(key);
			} catch (ASTException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	@Override
	public void bindValue(String key, Object value) {
		this.bindType(key, value);

	}

	@Override
	public Object get(String key) throws ASTException {
		return this.getType(key);
	}

	@Override
	public GenericEnvironment<String,Object> getContext() {
		return context;
	}

	@Override
	public void setContext(GenericEnvironment<String, Object>  context) {
		this.context=context;

	}
	
}
