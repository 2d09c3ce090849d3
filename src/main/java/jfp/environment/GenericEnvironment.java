/*
 * Mutable environment: binds keys to values and replaces the enclosing context.
 */
package jfp.environment;

public interface GenericEnvironment<K,V> extends GenericImmutableEnvironment<K,V>{
	public void bindValue(K key,V value);
	public void setContext(GenericEnvironment<K,V> context);

}
