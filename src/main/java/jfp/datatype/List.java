/*
 * Wraps a java.util.List of elements together with a TList type value. The cons constructor
 * prepends a head to a copy of another list, and hd and tl take a list apart again. Equality,
 * hashing and printing depend only on the elements, never on the type.
 */
package jfp.datatype;

import java.util.ArrayList;

import jfp.type.TList;
import jfp.type.TVar;
import jfp.type.Util;

public class List<T> {
    java.util.List<T> l = new ArrayList<T>();
    /**
     * Field initialisers run in order, so l is still empty here and the default type is a TList
     * over a TVar named "[]". The constructors at 18 and 27 replace it, but the one at 14 keeps
     * it.
     */
    private TList type = new TList(new TVar(toString()));

    public List(java.util.List<T> l) {
        this.l = l;
    }

    /**
     * The source list is copied before the head is prepended, so it stays unchanged; for example,
     * head 1 on [2, 3] gives [1, 2, 3].
     */
    public List(T head, List<T> list) {
        l = new ArrayList<T>(list.l);
        l.add(0, head);
        type = new TList(jfp.type.Util.type(head));
    }

    
    public List() {}

    public List(Object type,java.util.List<T> is){
        this(is);
        this.type = new TList(type);
    }

    public T hd() {
        return l.get(0);
    }

    public List<T> tl() {
        // The tail is a subList view over this list's storage, not a copy, and it needs a
        // non-empty list.
        return new List<T>(l.subList(1, l.size()));
    }

    public boolean isEmpty() {
        return l.isEmpty();
    }

    public List<T> copy() {
        return this;
    }

    public Object getType() {
        return type;
    }

    public int arity() {
        return 1;
    }

    public Integer size() {
        return l.size();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + l.hashCode();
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
        List other = (List) obj;
        // Two empty lists are equal before sizes or elements are compared.
        if (isEmpty() && other.isEmpty())
            return true;
        if (!size().equals(other.size()))
            return false;
        return l.equals(other.l);

    }

    @Override
    public String toString() {
        if (l.isEmpty()) {
            return "[]";
        } else {
            // Elements are printed with their own toString, so [1, 2, 3] prints as "[1, 2, 3]".
            StringBuffer sb = new StringBuffer("[");
            sb.append(l.get(0));
            for (int i = 1; i < l.size(); i++) {
                sb.append(", ");
                sb.append(l.get(i));
            }
            sb.append("]");
            return sb.toString();
        }
    }

}
