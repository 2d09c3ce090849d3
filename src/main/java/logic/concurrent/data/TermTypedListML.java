package logic.concurrent.data;

import java.util.ArrayList;

import logic.data.Term;

/**
 * The list of all terms of a sort with exactly a given length.
 */
@SuppressWarnings("serial")
public class TermTypedListML extends ArrayList<Term> {

	public TermTypedListML(int length, String sortName) {
		TermTypedIterator it = new TermTypedIterator(length, sortName);
		for (Term t = it.next(); t != null; t = it.next())
			add(t);
	}
}
