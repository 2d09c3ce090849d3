/*
 * Small replacement of the outside task library "concurrent", which can't be had:
 * a task takes an input and then hands out its results one by one.
 */
package concurrent;

public interface Task<I, O> {

	boolean input(I input);

	boolean hasNext();

	TaskInstance<O> next();

	public interface TaskInstance<O> {
		O run() throws SearchFailureException;
	}
}
