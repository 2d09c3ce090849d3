/*
 * Grows a shared, static pool of ground terms over the registered function symbols and returns
 * every term up to a length bound. Constants registered by addFunctionSymbol seed depth 1. Each
 * round of generate raises the depth d, applies every symbol of positive arity to the previous
 * depth's terms through a task procedure, and files each result by size. The field hd, the
 * smallest size reached by the last round, decides whether more rounds are needed. Results are
 * sorted by TermComparator and accumulate across calls, so generate must run after the symbols are
 * added.
 */
package logic.concurrent.data;

import concurrent.SearchFailureException;
import concurrent.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import jfp.datatype.Pair;

import logic.concurrent.function.FunctionSetProcedure;
import logic.data.FunctionSymbol;
import logic.data.Term;

public class TermGenerator {

    /**
     * Terms whose size exceeds this are dropped, and it also caps the number of depth rounds the
     * arrays can hold.
     */
    private static final int MAX_TERM_LENGTH = 10;
    private static final Term[] TERM_ARRAY = new Term[0];

    /**
     * terms by term length; index 0 holds terms of length 1
     */
    static SortedSet<Term>[] terms = new SortedSet[MAX_TERM_LENGTH];

    /**
     * terms by search depths. index 0 is for depth 1 terms.
     */
    static List<Term>[] depth_terms = new ArrayList[MAX_TERM_LENGTH];

    /**
     * The hit depth, i.e. the smallest term length reached by the last search round
     */
    static int hd = 1;

    /**
     * The total search depth
     */
    static int d = 1;

    static {
        terms[0] = new TreeSet<Term>(new TermComparator());
	depth_terms[0] = new ArrayList<Term>();
    }


    /**
     * function symbol storage
     */
    public static SortedSet<FunctionSymbol> fs = new TreeSet<FunctionSymbol>(new Comparator<FunctionSymbol>(){

	@Override
	public int compare(FunctionSymbol g, FunctionSymbol h) {
	    // Symbols with equal id count as duplicates, so adding one with an id already present
	    // leaves the set unchanged.
	    return  g.id - h.id;
	}});
    

    /**
     * Generate terms by depth.
     * Note, if bound = x, then terms of length up to x will be generated.
     * @param sb
     * @param bound
     */
    public static void generate(final List<Term> sb, final int bound) {

	// The sizes reached so far already cover the bound, so the stored pools are returned as they
	// are.
	if(hd >= bound) {
	    for(int i = 0; i < bound; ++i) {
	    	if(terms[i] != null) {
	    	    sb.addAll(terms[i]);
	    	}
	    }
	    return;
	}
	while(hd < bound) {    	
	    // Tracks the smallest size built this round; if nothing is built it stays at MAX_VALUE,
	    // which ends the loop.
	    int hhd = Integer.MAX_VALUE;
	    ++ d;
	    depth_terms[d - 1] = new ArrayList<Term>();
	    Iterator<FunctionSymbol> fsit = fs.iterator();
	    while(fsit.hasNext()){
		FunctionSymbol f = fsit.next();
		if(f.arity > 0) {
		    FunctionSetProcedure<Term,TermGenerator> proc = new FunctionSetProcedure<Term,TermGenerator>();
		    Task p = proc.create();
		    List<Integer> is = new ArrayList<Integer>();
		    for(int i = 0; i < f.arity; ++i)
			is.add(i);
		    // The input pairs the argument positions 0..arity-1 with the previous depth's terms,
		    // so each new term is built only from terms one round older.
		    p.input(new Pair<List<Integer>, List<Term>>(is, depth_terms[d - 2]));
		    while(p.hasNext()){
			Task.TaskInstance pt = p.next();
			Term t = null;
			try {
			    // Each task instance yields a pair whose second list supplies the arguments for f.
			    Pair<List<Integer>, List<Term>> ts1 = (Pair<List<Integer>, List<Term>>)pt.run();
			    Term[] ts = ts1.snd().toArray(TERM_ARRAY);
			    t = new Term(f,ts);
			} catch (SearchFailureException e) {
			    e.printStackTrace();
			    continue;
			}
			int l = t.size();
			if(l > MAX_TERM_LENGTH) {
			    continue;
			}
			depth_terms[d - 1].add(t);
			// Sizes map to indices one lower, so a term of size 3 goes into terms[2].
			l = l - 1;
			if(terms[l] == null) {
			    terms[l] = new TreeSet<Term>(new TermComparator());
			}
			terms[l].add(t);
			if(l + 1 < hhd) {
			    hhd = l + 1;
			}
		    }
		}
	    }
	    // For example, if this round's smallest new term has size 2 and the bound is 3, hd becomes
	    // 2 and one more round runs.
	    hd = hhd;
	}
	// The collected terms are only those of size up to bound, even though deeper rounds may have
	// filed larger terms.
	for(int i = 0; i < bound; ++i) {
	    if(terms[i] != null)
	    	sb.addAll(terms[i]);
	}
	return;
    }

    /**
     * add a function symbol
     * @param f
     */
    public static void addFunctionSymbol(FunctionSymbol f) {
	fs.add(f);
	if(f.arity == 0) {
	    Term t = new Term(f, new Term[0]);
	    terms[0].add(t);
	    // Rebuilding from the sorted set keeps the depth-1 list ordered and free of duplicates.
	    depth_terms[0].clear();
	    depth_terms[0].addAll(terms[0]);
	}
    }

    /**
     * Demo with one unary symbol, two binary symbols and five constants, printing how many terms
     * each depth produced.
     */
    public static void main(String[] args) {
	TermGenerator.addFunctionSymbol(new FunctionSymbol("f",1,102));
	TermGenerator.addFunctionSymbol(new FunctionSymbol("g",2,103));
	TermGenerator.addFunctionSymbol(new FunctionSymbol("h",2,104));
	for(char c = 'a'; c < 'f'; ++c) {
	    addFunctionSymbol(new FunctionSymbol(c + "", 0, (int)c));
	}
	List<Term> sb = new ArrayList<Term>();
	TermGenerator.generate(sb, 3);
	System.out.println("The search depth is " + TermGenerator.d);
	for(int i = 0; i < TermGenerator.d; ++i)
	    System.out.print(TermGenerator.depth_terms[i].size() + "/");
	System.out.println("...");
	System.out.println(sb.size() + " terms generated as follows");
	System.out.println(sb);
    }

}
