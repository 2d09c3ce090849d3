/*
 * Function type from a domain type to a range type, backed by a TFunctionDelegate, with currying
 * of tuple domains and structural equality.
 */
package jfp.type;

import jfp.datatype.Tuple;

public class TFunction<U,V> extends jfp.dynamic.ExtensibleTypeAST{

    
  protected U domainType;
  protected V rangeType;

  public TFunction( U domainType, V rangeType) {
    super(new TFunctionDelegate());
    this.domainType = domainType;
    this.rangeType = rangeType;
  }

  public U getDomainType() {
    return domainType;
  }


  public void setDomainType(U domainType) {
    this.domainType = domainType;
  }


  public V getRangeType() {
    return rangeType;
  }


  public void setRangeType(V rangeType) {
    this.rangeType = rangeType;
  }

  public TFunction curry() {
    TFunction rv = this;
    // A tuple domain (a,b,c) with range r becomes a -> (b -> (c -> r)): the last element wraps the
    // range first, then earlier elements wrap that result from right to left. Any other domain
    // returns this unchanged.
    if (this.domainType instanceof Tuple) {
        Object elements[]=((Tuple)this.domainType).toArray();
        rv=new TFunction(elements[elements.length-1],this.rangeType);
        for (int i=elements.length-2;i>=0; i--) {
          rv=new TFunction(elements[i],rv);
        }
      }
    return rv;
  }
  
  public String toString() {
    // A function-typed range prints without parentheses, so a curried type reads a -> b -> c.
    return domainType.toString()+" -> "+rangeType.toString();
  }

  public boolean equals(Object o) {
    if (o instanceof TFunction) {
      TFunction anotherfunction=(TFunction)o;
      boolean point1 = this.domainType.equals(anotherfunction.domainType);
      boolean point2 = this.rangeType.equals(anotherfunction.rangeType);
      return point1&&point2;
    }
    return false;
  }
  
  public int hashCode() {
    // The hash comes from the "domain -> range" text, not from the fields directly.
    return this.toString().hashCode();
  }


	

}
