/*
 * Read-only lookup by key, which may throw ASTException, plus access to the enclosing context.
 */
package jfp.environment;

import jfp.dynamic.ASTException;

public interface GenericImmutableEnvironment<K,V> {
	public Object get(K key) throws ASTException;
	public GenericEnvironment<K,V> getContext();
	 
}
