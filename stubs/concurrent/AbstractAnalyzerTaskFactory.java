/*
 * Small replacement of the outside task library "concurrent", which can't be had:
 * a factory of tasks.
 */
package concurrent;

public abstract class AbstractAnalyzerTaskFactory<I, O> {

	public abstract Task<I, O> create();
}
