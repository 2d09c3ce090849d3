/*
 * Marker interface with no members, so it carries only a type.
 */
package jfp.dynamic;

public interface Scope {

}
