package logic.concurrent.data;

import java.util.Comparator;
import java.util.Iterator;

import logic.data.Clause;
import logic.data.Literal;

/*
 * comparator for clauses
 */
public class ClauseComparator implements Comparator<Clause> {

	public ClauseComparator() {
	}

	/**
	 * compare two clauses by literals based on the literal comparator, i.e.,
	 * dictionary ordering over the literals taken from the last one backwards.
	 *
	 * @param l1
	 * @param l2
	 * @return
	 */
	@Override
	public int compare(Clause l1, Clause l2) {
		return compareClauses(l1, l2);
	}

	/**
	 * compare two clauses by literals based on the literal comparator, i.e.,
	 * dictionary ordering over the literals taken from the last one backwards.
	 * A clause with more literals left over is the greater one.
	 *
	 * @param l1
	 * @param l2
	 * @return
	 */
	public static int compareClauses(Clause l1, Clause l2) {
		Iterator<Literal> it1 = l1.descendingIterator();
		Iterator<Literal> it2 = l2.descendingIterator();
		boolean hl1 = it1.hasNext();
		boolean hl2 = it2.hasNext();
		while (hl1 && hl2) {
			Literal nl1 = it1.next();
			Literal nl2 = it2.next();
			int c = logic.data.Clause.LiteralLSCptr.instance.compare(nl1, nl2);
			if (c != 0)
				return c;
			hl1 = it1.hasNext();
			hl2 = it2.hasNext();
		}
		if (hl1)
			return 1;
		if (hl2)
			return -1;
		return 0;
	}

}
