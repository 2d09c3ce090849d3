/*
 * Enumerates terms in increasing size over the symbols kept by TermGenerator. gen builds every
 * term of exactly the next length hd, and rec splits the remaining length among the arguments by
 * opening iterators with smaller bounds. Lengths are built in increasing order, so those inner
 * iterators find their lists already filled. All instances share the static lists and hd, so terms
 * are built once.
 */
package logic.concurrent.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;

import logic.data.FunctionSymbol;
import logic.data.Term;

/**
 * instance-based term generator
 *
 */
public class TermIterator {

	private static final int MAX_TERM_LENGTH = 10;

	private static final Term[] TERM_ARRAY = new Term[0];

	/**
	 * Index is term length: terms holds terms of exactly that length; accu_terms holds all terms
	 * up to it, sorted by TermComparator.
	 */
	static List<Term>[] terms = new List[MAX_TERM_LENGTH + 1];
	static List<Term>[] accu_terms = new List[MAX_TERM_LENGTH + 1];
	static {
		accu_terms[0] = new ArrayList<>();
	}
	static int hd = 1;

	/**
	 * Cursor for next over terms[max]; p is the cursor for next_ml over accu_terms[max].
	 */
	private int ps = 0;

	/**
	 * function symbol storage
	 */
	static SortedSet<FunctionSymbol> getFs() {
		return TermGenerator.fs;
	}

	/**
	 * constructor based on term length bound
	 *
	 * @param maxLength
	 */
	public TermIterator(int maxLength) {
		max = maxLength;
	}

	/**
	 * Add a function symbol
	 *
	 * @param f
	 */
	public static void addFunctionSymbol(FunctionSymbol f) {
		getFs().add(f);
	}

	/**
	 * iterative next over all terms up to the length bound
	 * 
	 * @return
	 */
	public Term next_ml() {
		if (ps == 0) {
			while (hd <= max)
				gen();
		}
		if (p < accu_terms[max].size())
			return accu_terms[max].get(p++);
		return null;
	}

	/**
	 * Generates the terms of length hd by well-founded recursion.
	 */
	private void gen() {
		// Constants are added only at length 1; each symbol of arity a spends one unit on itself
		// and hands hd-1 to its arguments.
		terms[hd] = new ArrayList<Term>();
		accu_terms[hd] = new ArrayList<Term>();
		if (sfs == null) {
			sfs = getFs().toArray(new FunctionSymbol[0]);
			Arrays.sort(sfs);
		}
		for (FunctionSymbol f : sfs) {
			int a = f.arity;
			Term[] ts = new Term[a];
			if (a == 0) {
				if (hd == 1)
					terms[hd].add(new Term(f, ts));
			} else {
				rec(f, ts, 0, hd - 1);
			}
		}
		accu_terms[hd].addAll(accu_terms[hd - 1]);
		accu_terms[hd].addAll(terms[hd]);
		Collections.sort(accu_terms[hd], new TermComparator());
		++hd;
	}

	/**
	 * recursively call the term iterator
	 * 
	 * @param f
	 * @param ts
	 * @param ni
	 * @param max
	 * @return
	 */
	private boolean rec(FunctionSymbol f, Term[] ts, int ni, int max) {
		// Leaves at least one length unit for each argument after ni; for example hd=4 and binary
		// f gives rec(f,ts,0,3) a first-argument bound of 2.
		TermIterator sti = new TermIterator(max - ts.length + ni + 1);
		if (sti.max <= 0)
			return false;
		// The last argument takes exactly the remaining length from terms[max], so each built term
		// has size hd.
		if (ni == ts.length - 1) {
			for (Term ssti = sti.next(); ssti != null; ssti = sti.next()) {
				ts[ni] = ssti;
				// ts is reused across iterations, so each new term gets its own copy of the
				// arguments.
				Term[] ts_ = new Term[ts.length];
				System.arraycopy(ts, 0, ts_, 0, ts.length);
				terms[hd].add(new Term(f, ts_));
			}
			return true;
		}
		// Earlier arguments may take any length up to the bound, and the rest is passed on, e.g. a
		// length-1 first argument leaves 2 for the second.
		for (Term ssti = sti.next_ml(); ssti != null; ssti = sti.next_ml()) {
			ts[ni] = ssti;
			rec(f, ts, ni + 1, max - ssti.size());
		}
		return true;
	}

	private int p = 0;
	private int max = 1;
	private FunctionSymbol[] sfs;

	private Term next() {
		if (ps == 0) {
			while (hd <= max)
				gen();
		}
		if (ps < terms[max].size())
			return terms[max].get(ps++);
		return null;
	}

	public static void main(String[] args) {
		TermIterator.addFunctionSymbol(new FunctionSymbol("f", 1, 102));
		TermIterator.addFunctionSymbol(new FunctionSymbol("g", 2, 103));
		TermIterator.addFunctionSymbol(new FunctionSymbol("h", 2, 104));
		for (char c = 'a'; c < 'f'; ++c) {
			addFunctionSymbol(new FunctionSymbol(c + "", 0, (int) c));
		}
		TermIterator t = new TermIterator(5);
		for (int i = 0; i < 100; ++i) {
			System.out.println(t.next_ml());
		}
	}

}
