/*
 * Type node for an applied generic type: a TGenericType plus its type parameters, held in an
 * array. Equality and hashing use the generic type and the parameters element by element, and a
 * TDUDelegate supplies the type operations.
 */
package jfp.type;

import java.util.Arrays;

public class TDisjointUnion extends jfp.dynamic.ExtensibleTypeAST{
	protected TGenericType genericType;

	public TGenericType getGenericType() {
		return genericType;
	}



	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((genericType == null) ? 0 : genericType.hashCode());
		result = prime * result + Arrays.hashCode(typeParameters);
		return result;
	}



	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TDisjointUnion other = (TDisjointUnion) obj;
		if (genericType == null) {
			if (other.genericType != null)
				return false;
		} else if (!genericType.equals(other.genericType))
			return false;
		if (!Arrays.equals(typeParameters, other.typeParameters))
			return false;
		return true;
	}



	protected Object typeParameters[];
	/**
	 * The varargs array is stored as given, so a caller passing an existing array shares it with
	 * this node.
	 */
	public TDisjointUnion(TGenericType g, Object  ...ptypes) {
		super(new TDUDelegate());
		this.genericType=g;
		this.typeParameters=ptypes;
	}
	/**
	 * Example: a generic type named list with the parameter int gives "list of int"; with no
	 * parameters only the name is printed.
	 */
	public String toString() {
		String returnValue=genericType.name;
		returnValue=returnValue+((typeParameters.length==0)?"":" of");
		for (Object ptype : this.typeParameters) {
			returnValue=returnValue+" "+ptype;
		}
		return returnValue;
	}


}
