/*
 * Small replacement of the outside integer constraint solver "chercher", which
 * can't be had: builds the solution trees of systems of length constraints.
 */
package chercher;

public class IntegerForest {

	/**
	 * The solutions x (x_k between 0 and upperbounds[k]) of the constraints
	 * sum_k index[j][k] * x_k <= maxLength[j], where at least one j with
	 * flag[j] meets its bound exactly.
	 */
	public IntegerTree getIntegerTree(int[][] index, int[] maxLength, boolean[] flag, int[] upperbounds) {
		return new IntegerTree(index, maxLength, flag, upperbounds);
	}
}
