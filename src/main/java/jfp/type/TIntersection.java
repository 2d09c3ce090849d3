/*
 * Intersection type node holding an ordered, mutable list of member types; equality and hashing
 * use that list, so member order matters.
 */
package jfp.type;

import java.util.ArrayList;
import java.util.List;

public class TIntersection extends jfp.dynamic.ExtensibleTypeAST {
	List<Object> list;
	public TIntersection(List<Object> list) {
		super(new TIntersectionDelegate());
		this.list=list;
	}
	public void addType(Object o) {
		this.list.add(o);
	}
	/**
	 * Nested intersections are collected first so the list isn't changed while it is iterated;
	 * each is then removed, flattened itself, and its members are appended at the end, e.g. [A &
	 * B, int] becomes [int, A, B].
	 */
	public void flatten() {
		List<TIntersection> nested= new ArrayList<>();
		for (Object x :list) {
			if (x instanceof TIntersection) {
				nested.add((TIntersection)x);
			}
		}
		for (TIntersection x:nested) {
			list.remove(x);
			x.flatten();
			list.addAll(x.list);
		}
	}
	@Override
	public String toString() {
		// An empty intersection prints as the empty string.
		if (list.isEmpty()) return "";
		String buf=list.get(0).toString();
		for (int i=1;i<list.size();i++) {
			buf+= " & "+list.get(i);
		}
		return buf;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((list == null) ? 0 : list.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj==null)return false;
		if (getClass()!=obj.getClass()) return false;
		TIntersection o=(TIntersection)obj;
		if (this.list.equals(o.list)) return true;
		return false;
	}
	public List<Object> consists() {
		return this.list;
	}

}
