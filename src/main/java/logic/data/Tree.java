/*
 * Generic node of a value and its child array; toString prints val(c1,c2,...) recursively, or only
 * the value when subtrees is null or empty.
 */
package logic.data;

/**
 * 
 * Representation for a tree: a value and its subtrees.
 *
 */
public class Tree<T> {
	public T val;
	public Tree<T>[] subtrees;

	public Tree(T val, Tree<T>[] subtrees) {
		this.val = val;
		this.subtrees = subtrees;
	}

	@Override
	public String toString() {
		if (subtrees == null || subtrees.length == 0)
			return String.valueOf(val);
		String s = val + "(" + subtrees[0];
		for (int i = 1; i < subtrees.length; i++)
			s += "," + subtrees[i];
		return s + ")";
	}
}
