/*
 * String-keyed environment that adds bind and lookup methods named for types.
 */
package jfp.environment;

public interface TypeVariableEnvironmentInterface extends GenericEnvironment<String, Object>{
	public void bindType(String key, Object value);
	public Object getType(String key);
}
