/*
 * Type variable node identified by its name: equality and hashing use only the name, and bindings
 * live in a TypeVariableEnvironmentInterface keyed by that name. Unnamed constructors draw fresh
 * names from a shared counter, and each variable collects specialized types in a flattened union.
 */
package jfp.type;

import java.util.ArrayList;

import jfp.dynamic.Scope;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TVar extends jfp.dynamic.ExtensibleTypeAST {

    private String name;
    TypeVariableEnvironmentInterface env;
    public boolean constant = false;
    /**
     * Shared by all instances and incremented for each fresh name, giving TVar@0, TVar@1 and so
     * on.
     */
    public static long ind = 0L;

    public TVar(String name) {
      super(new TVarDelegate());
      this.name = name;
    }
    
    /**
     * The env argument is not stored; the env field is set only by definedAt.
     */
    public TVar(TypeVariableEnvironmentInterface env) {
      super(new TVarDelegate());
      name = "TVar@"+ind++;
    }

    public TVar(Scope s,TypeVariableEnvironmentInterface env) {
      super(new TVarDelegate());
      name = "TVar@"+ind++;
    }

    public TVar(boolean constant,Scope s,TypeVariableEnvironmentInterface env) {
      this(s,env);
      this.constant = constant;
    }


        /**
         * Each added type is flattened in, so adding a union contributes its members rather than
         * the union itself.
         */
        TUnion unionType = new TUnion(new ArrayList());
    
    public Object getSpecializedType() {
      return this.unionType;
    }
    
    public void addSpecializedType(Object specializedType) {
      this.unionType.addType(specializedType);
      this.unionType.flatten();
    }

    /**
     * @return the name
     */
    public String getName() {
      return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
      this.name = name;
    }

    /**
     * Follows bindings by name until reaching a non-variable type, an unbound variable, or one
     * bound to itself. Example: a bound to b and b bound to int returns int; with a unbound it
     * returns this.
     */
    public Object getNonNullReference(TypeVariableEnvironmentInterface tvei) {
      Object object = tvei.getType(this.name);
      if (object != null && !object.equals(this))
          if (object instanceof TVar) {
            return ((TVar) object).getNonNullReference(tvei);
          } else
            return object;
        else
            return this;
    }
    
    /**
     * Binds in the environment passed in, not in the env field.
     */
    public void setReference(Object reference,TypeVariableEnvironmentInterface env) {
      env.bindType(name, reference);
    }
    
    public String toString() {
        if (name == null)
            return super.toString();
        // A constant variable prints with a trailing "!".
        return name+(constant?"!":"");
    }
     
    public boolean equals(Object o) {
        if (o instanceof TVar) {
            TVar x = (TVar) o;
            if (name==null)
                return false;
            return name.equals(x.name);
        }
        return false;
    }

    public int hashCode() {
        if (name == null)
            return super.hashCode();
        return name.hashCode();
    }

	/**
	 * Requires definedAt to have been called first, since env is null until then.
	 */
	public void setReferenceAtDefinition(Object object) {
		env.bindType(this.name, object);
		
	}

	public void definedAt(TypeVariableEnvironmentInterface tvei) {
		this.env=tvei;
		
	}

    
}
