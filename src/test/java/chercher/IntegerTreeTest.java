package chercher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The length constraints of the instance search: the solutions are
 * enumerated exactly, and overflow() tells whether a larger height could
 * still give solutions.
 */
public class IntegerTreeTest {

	/**
	 * Rebuilds each solution as a list in variable order, until nextSolution gives null.
	 */
	static List<String> enumerate(IntegerTree tree) {
		List<String> found = new ArrayList<>();
		for (IntegerTree.IntTreeNode node = tree.nextSolution(null); node != null; node = tree.nextSolution(node)) {
			List<Integer> x = new ArrayList<>();
			// nextSolution returns the last variable's node and backlinks lead back to x0, so each
			// value goes in front.
			for (IntegerTree.IntTreeNode n = node; n != null; n = n.getBacklink())
				x.add(0, n.value);
			found.add(x.toString());
		}
		return found;
	}

	/* every x in the box 0..10 that meets the constraints, in lexicographic order */
	static List<String> bruteForce(int[][] index, int[] bound, boolean[] flag, int[] upper) {
		List<String> found = new ArrayList<>();
		int n = upper.length;
		int[] x = new int[n];
		while (true) {
			boolean ok = true, hit = false;
			for (int j = 0; j < bound.length; j++) {
				int s = 0;
				for (int k = 0; k < n; k++)
					s += index[j][k] * x[k];
				// Every sum must stay within its bound, and at least one flagged sum must meet its
				// bound exactly.
				ok &= s <= bound[j];
				hit |= flag[j] && s == bound[j];
			}
			boolean inBox = true;
			for (int k = 0; k < n; k++)
				inBox &= x[k] <= upper[k];
			if (ok && hit && inBox) {
				List<Integer> l = new ArrayList<>();
				for (int v : x)
					l.add(v);
				found.add(l.toString());
			}
			// Steps x like an odometer, last variable fastest, which gives the lexicographic order
			// enumerate must match. Every case keeps its solutions within 10; e.g. x0 + x1 == 3
			// needs no value above 3.
			int k = n - 1;
			while (k >= 0 && ++x[k] > 10)
				x[k--] = 0;
			if (k < 0)
				return found;
		}
	}

	@Test
	public void solutionsAreExactlyTheSolutions() {
		// An upper bound of Integer.MAX_VALUE leaves a variable bounded only by the constraints.
		int max = Integer.MAX_VALUE;
		Object[][] cases = {
				// one literal, two variables: x0 + x1 == 3
				{ new int[][] { { 1, 1 } }, new int[] { 3 }, new boolean[] { true }, new int[] { max, max } },
				// a repeated variable: 2 x0 + x1 == 5, and an upper bound on x1
				{ new int[][] { { 2, 1 } }, new int[] { 5 }, new boolean[] { true }, new int[] { max, 2 } },
				// a literal without flag bounds x0; the other must reach its bound
				{ new int[][] { { 1, 0, 0 }, { 1, 1, 2 } }, new int[] { 1, 4 }, new boolean[] { false, true }, new int[] { max, max, max } },
				// either literal may reach its bound
				{ new int[][] { { 1, 1 }, { 0, 2 } }, new int[] { 2, 3 }, new boolean[] { true, true }, new int[] { max, max } },
				// no bound can be met exactly: 2 x0 == 3
				{ new int[][] { { 2 } }, new int[] { 3 }, new boolean[] { true }, new int[] { max } },
				// a negative bound
				{ new int[][] { { 1 } }, new int[] { -1 }, new boolean[] { true }, new int[] { max } } };
		for (Object[] c : cases) {
			int[][] index = (int[][]) c[0];
			int[] bound = (int[]) c[1];
			boolean[] flag = (boolean[]) c[2];
			int[] upper = (int[]) c[3];
			IntegerTree tree = new IntegerForest().getIntegerTree(index, bound, flag, upper);
			// The case itself is the message, so a failure shows which system differs.
			assertEquals(Arrays.deepToString(c), bruteForce(index, bound, flag, upper), enumerate(tree));
		}
	}

	@Test
	public void aNodeOfAnotherTreeStartsAfresh() {
		IntegerTree other = new IntegerForest().getIntegerTree(new int[][] { { 1 } }, new int[] { 7 }, new boolean[] { true }, new int[] { 9 });
		IntegerTree tree = new IntegerForest().getIntegerTree(new int[][] { { 1 } }, new int[] { 2 }, new boolean[] { true }, new int[] { 9 });
		// A node of another tree makes nextSolution start from the first solution, here x0 = 2.
		IntegerTree.IntTreeNode first = tree.nextSolution(other.nextSolution(null));
		assertEquals(2, first.value);
		// With one variable and bound 2 nothing follows x0 = 2.
		assertNull(tree.nextSolution(first));
	}

	@Test
	public void overflow() {
		int max = Integer.MAX_VALUE;
		// an unbounded variable can always grow past the bound
		assertTrue(new IntegerForest().getIntegerTree(new int[][] { { 1 } }, new int[] { 3 }, new boolean[] { true }, new int[] { max }).overflow());
		// the variable's terms are at most 3 long: x0 <= 2 stays within the bound 3
		assertFalse(new IntegerForest().getIntegerTree(new int[][] { { 1 } }, new int[] { 3 }, new boolean[] { true }, new int[] { 2 }).overflow());
		// ... but not within the bound 1
		assertTrue(new IntegerForest().getIntegerTree(new int[][] { { 1 } }, new int[] { 1 }, new boolean[] { true }, new int[] { 2 }).overflow());
		// a literal without flag (bounded by the trie) keeps x0 <= 1, so 2 x0 <= 2 never passes 2
		assertFalse(new IntegerForest().getIntegerTree(new int[][] { { 1 }, { 2 } }, new int[] { 1, 2 }, new boolean[] { false, true }, new int[] { max }).overflow());
		// ... but passes 1
		assertTrue(new IntegerForest().getIntegerTree(new int[][] { { 1 }, { 2 } }, new int[] { 1, 1 }, new boolean[] { false, true }, new int[] { max }).overflow());
		// a literal without flag that no x meets: nothing at any height
		assertFalse(new IntegerForest().getIntegerTree(new int[][] { { 1 }, { 1 } }, new int[] { -1, 0 }, new boolean[] { false, true }, new int[] { max }).overflow());
	}
}
