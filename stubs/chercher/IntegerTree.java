/*
 * Small replacement of the outside integer constraint solver "chercher", which
 * can't be had: the solutions of a system of length constraints, enumerated
 * one by one in lexicographic order of (x_0, ..., x_n-1).
 */
package chercher;

public class IntegerTree {

	/**
	 * The value of one variable in a solution; its backlink is the node of
	 * the variable before it.
	 */
	public static class IntTreeNode {
		public int value;
		IntTreeNode backlink;
		IntegerTree tree;

		IntTreeNode(int value, IntTreeNode backlink, IntegerTree tree) {
			this.value = value;
			this.backlink = backlink;
			this.tree = tree;
		}

		public IntTreeNode getBacklink() {
			return backlink;
		}
	}

	private final int[][] index;
	private final int[] bound;
	private final boolean[] flag;
	private final int[] upper;
	private final int n;

	IntegerTree(int[][] index, int[] bound, boolean[] flag, int[] upper) {
		this.index = index;
		this.bound = bound;
		this.flag = flag;
		this.upper = upper;
		this.n = upper.length;
	}

	/**
	 * @return the solution after node, the first one when node is null or
	 *         not of this tree, null when there is no more
	 */
	public IntTreeNode nextSolution(IntTreeNode node) {
		int[] x = new int[n];
		boolean found = false;
		if (node == null || node.tree != this) {
			found = n > 0 && tryFrom(x, 0, new long[bound.length], 0);
		} else {
			for (int k = n - 1; k >= 0; k--, node = node.backlink)
				x[k] = node.value;
			for (int k = n - 1; k >= 0 && !found; k--)
				found = tryFrom(x, k, sums(x, k), x[k] + 1L);
		}
		if (!found)
			return null;
		IntTreeNode last = null;
		for (int k = 0; k < n; k++)
			last = new IntTreeNode(x[k], last, this);
		return last;
	}

	/**
	 * @return whether some x within the upper bounds meets every constraint
	 *         without flag and breaks one with flag (true when unsure)
	 */
	public boolean overflow() {
		for (int j = 0; j < bound.length; j++)
			if (!flag[j] && bound[j] < 0)
				return false;
		for (int i = 0; i < bound.length; i++) {
			if (!flag[i])
				continue;
			long most = 0;
			for (int k = 0; k < n; k++) {
				if (index[i][k] == 0)
					continue;
				long cap = upper[k];
				for (int j = 0; j < bound.length; j++)
					if (!flag[j] && index[j][k] > 0)
						cap = Math.min(cap, bound[j] / index[j][k]);
				if (cap == Integer.MAX_VALUE)
					return true;
				most += index[i][k] * cap;
			}
			if (most > bound[i])
				return true;
		}
		return false;
	}

	/*
	 * Tries x_k = from, from + 1, ... each completed by the smallest feasible
	 * rest; s holds the sums of the variables before k.
	 */
	private boolean tryFrom(int[] x, int k, long[] s, long from) {
		if (!reachable(s, k))
			return false;
		long cap = cap(k, s);
		for (long v = from; v <= cap; v++) {
			x[k] = (int) v;
			shift(s, k, v);
			boolean found = k + 1 == n ? hits(s) : tryFrom(x, k + 1, s, 0);
			shift(s, k, -v);
			if (found)
				return true;
		}
		return false;
	}

	private long[] sums(int[] x, int k) {
		long[] s = new long[bound.length];
		for (int i = 0; i < k; i++)
			shift(s, i, x[i]);
		return s;
	}

	private void shift(long[] s, int k, long v) {
		for (int j = 0; j < bound.length; j++)
			s[j] += index[j][k] * v;
	}

	/* the largest value of x_k that keeps every sum within its bound */
	private long cap(int k, long[] s) {
		long cap = upper[k];
		for (int j = 0; j < bound.length; j++)
			if (index[j][k] > 0)
				cap = Math.min(cap, Math.floorDiv(bound[j] - s[j], index[j][k]));
		return cap;
	}

	private boolean hits(long[] s) {
		for (int j = 0; j < bound.length; j++)
			if (flag[j] && s[j] == bound[j])
				return true;
		return false;
	}

	/* whether some flagged sum can still reach its bound from variable k on */
	private boolean reachable(long[] s, int k) {
		for (int j = 0; j < bound.length; j++) {
			if (!flag[j])
				continue;
			long most = s[j];
			for (int i = k; i < n; i++)
				if (index[j][i] > 0)
					most += index[j][i] * Math.max(0, cap(i, s));
			if (most >= bound[j])
				return true;
		}
		return false;
	}
}
