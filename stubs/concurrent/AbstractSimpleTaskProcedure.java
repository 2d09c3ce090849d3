/*
 * Small replacement of the outside task library "concurrent", which can't be had:
 * a procedure that turns one input into one output.
 */
package concurrent;

public abstract class AbstractSimpleTaskProcedure<I, O> {

	public abstract O run(I input) throws SearchFailureException;
}
