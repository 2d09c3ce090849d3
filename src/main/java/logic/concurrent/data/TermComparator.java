package logic.concurrent.data;

import java.util.Comparator;

import logic.data.Term;

/**
 * compare two terms by the same method as in the literal comparator,
 * i.e., shorter keys first, then lexicographic order of the keys.
 * 
 * @see logic.concurrent.data.LiteralComparator
 * 
 *
 */
public class TermComparator implements Comparator<Term> {

    @Override
    public int compare(Term t1, Term t2) {
	int[] nt1 = t1.getKey();
	int[] nt2 = t2.getKey();
	int n1 = nt1.length;
	int n2 = nt2.length;
	if(n1 < n2) {
		return -1;
	}
	if(n1 > n2) {
		return 1;
	}
	for(int i = 0; i < n1; ++i) {
		if(nt1[i] < nt2[i]) {
			return -1;
		}
		if(nt1[i] > nt2[i]) {
			return 1;
		}
	}
	return 0;
    }

}
