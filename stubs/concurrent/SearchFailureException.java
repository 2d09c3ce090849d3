/*
 * Small replacement of the outside task library "concurrent", which can't be had:
 * the failure of a search task.
 */
package concurrent;

@SuppressWarnings("serial")
public class SearchFailureException extends Exception {

	public SearchFailureException(String message) {
		super(message);
	}
}
