package logic.concurrent.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import jfp.datatype.Monad;
import jfp.datatype.Pair;
import jfp.datatype.Tuple;
import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleTypeAST;
import jfp.type.TFunction;
import jfp.type.TVar;

import logic.concurrent.main.data.ProgramParameters;
import logic.data.FunctionSymbol;
import logic.data.Term;
import logic.semantics.env.TypeEnv;

/**
 * There is one generator per type name, registered by its constructor; a later generator with the
 * same name replaces the earlier one in tgtMap.
 */
public class TermTypedGenerator implements ProgramParameters {

	static Map<String, TermTypedGenerator> tgtMap = new HashMap<>();

	TypeEnv env;

	List<Term>[] terms = new List[MAX_TERM_LENGTH + 1];
	List<Term>[] accu_terms = new List[MAX_TERM_LENGTH + 1];

	int hd = 1;

	/**
	 * constructor registering this generator for a type name
	 *
	 * @param typeExpr
	 * @param env
	 */
	public TermTypedGenerator(String typeExpr, TypeEnv env) {
		this.env = env;
		// Empty base for accumulation; terms are indexed by length, so slot 0 holds none.
		accu_terms[0] = new ArrayList<>();
		tgtMap.put(typeExpr, this);
	}

	SortedSet<FunctionSymbol> fs = new TreeSet<FunctionSymbol>(new Comparator<FunctionSymbol>() {

		@Override
		public int compare(FunctionSymbol g, FunctionSymbol h) {
			return g.id - h.id;
		}
	});

	/**
	 * Add a function symbol
	 * 
	 * @param f
	 */
	public void addFunctionSymbol(FunctionSymbol f) {
		getFs().add(f);
	}

	public Set<FunctionSymbol> getFunctionSymbols() {
		return fs;
	}

	/**
	 * Generates the terms of length hd by well-founded recursion.
	 */
	public void gen() {
		terms[hd] = new ArrayList<Term>();
		accu_terms[hd] = new ArrayList<Term>();
		// The symbols are captured on the first gen call; symbols added afterwards are not used by
		// this generator.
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
		// Unlike TermIterator, the accumulated list is not sorted, so it is ordered by length and
		// then by generation order.
		accu_terms[hd].addAll(accu_terms[hd - 1]);
		accu_terms[hd].addAll(terms[hd]);
		hdadv();
	}

	/**
	 * advance the generated term length.
	 * 
	 */
	private void hdadv() {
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
		ExtensibleTypeAST v = null;
		try {
			// f must be bound to a TFunction whose domain is a Tuple of TVars; each argument is
			// drawn from the generator registered under that type variable's name.
			v = (ExtensibleTypeAST) env.get(f.name);
		} catch (ASTException e) {
			e.printStackTrace();
		}

		Tuple t = ((Tuple) (((TFunction) v).getDomainType()));
		Object[] types = t.toArray();
		TVar tv = (TVar) types[ni];

		// Same budget as in TermIterator: argument ni may use max minus one unit for each later
		// argument.
		TermTypedIterator sti = new TermTypedIterator(max - ts.length + ni + 1, tv.getName());
		if (sti.max <= 0)
			return false;
		if (ni == ts.length - 1) {
			for (Term ssti = sti.next(); ssti != null; ssti = sti.next()) {
				ts[ni] = ssti;
				Term[] ts_ = new Term[ts.length];
				System.arraycopy(ts, 0, ts_, 0, ts.length);
				terms[hd].add(new Term(f, ts_));
			}
			return true;
		}
		for (Term ssti = sti.next_ml(); ssti != null; ssti = sti.next_ml()) {
			ts[ni] = ssti;
			rec(f, ts, ni + 1, max - ssti.size());
		}
		return true;
	}

	private FunctionSymbol[] sfs;

	public static void main(String[] args) {

		TypeEnv env = new TypeEnv();

		TVar tv1 = new TVar("a");
		TVar aux = new TVar("b");
		TFunction tf1 = new TFunction(new Pair(tv1, tv1), tv1);
		TFunction tf2 = new TFunction(new Monad(aux), tv1);

		TermTypedGenerator tg1 = new TermTypedGenerator("a", env);

		TermTypedGenerator tg2 = new TermTypedGenerator("b", env);
		
		/*
		 * put type info which is retrievable
		 */
		env.bindType("f", tf2);
		env.bindType("g", tf1);
		env.bindType("h", tf1);

		/*
		 * form a list of typable function symbols
		 */
		FunctionSymbol f_ = new FunctionSymbol("f", 1, 102);
		tg1.addFunctionSymbol(f_);
		FunctionSymbol g_ = new FunctionSymbol("g", 2, 103);
		tg1.addFunctionSymbol(g_);
		FunctionSymbol h_ = new FunctionSymbol("h", 2, 104);
		tg1.addFunctionSymbol(h_);

		for (char c = 'a'; c < 'f'; ++c) {
			FunctionSymbol fc_ = new FunctionSymbol(c + "", 0, (int) c);
			tg2.addFunctionSymbol(fc_);
			/*
			 * put the atom's type to the env
			 */
			env.bindType("" + c, aux);
		}

		TermTypedIterator t = new TermTypedIterator(5, "a");
		for (int i = 0; i < 100; ++i)
			System.out.println(t.next_ml());
	}

	/**
	 * get the function symbols of this type
	 * 
	 * @return
	 */
	SortedSet<FunctionSymbol> getFs() {
		return fs;
	}

	/*
	 * term length bound of a type. A type whose argument types refer back to a type on the current path is unbounded
	 * (Integer.MAX_VALUE); otherwise the bound is 1 plus the sum of the bounds of all argument types of its function symbols.
	 */

	public static HashMap<String, Integer> tlbCache = new HashMap<>();

	public static int getTermLengthBound(String type) {

		if (tlbCache.containsKey(type)) {

			return tlbCache.get(type);

		} else {

			// The result is cached per type name and never recomputed, so every generator and type
			// binding must exist before the first call.
			int tlb = getTermLengthBoundRec(type, new HashSet<>());

			tlbCache.put(type, tlb);

			return tlb;
		}

	}

	/*
	 * typeExpr is type name
	 */
	public static int getTermLengthBoundRec(String typeExpr, Set<String> aux) {
		// The type must be registered; it is looked up in the same map that the constructor fills.
		TermTypedGenerator p = getTTIMap().get(typeExpr); // get the type generator for typeExpr
		TypeEnv env = p.env;
		Set<FunctionSymbol> fs = p.getFs();
		int length = 1;
		for (FunctionSymbol fi : fs) {
			// Constants add nothing beyond the base length of 1.
			if (fi.arity <= 0) {
				continue;
			}
			TFunction tf = (TFunction) env.getType(fi.name);
			Tuple t = (Tuple) tf.getDomainType();
			while (t.arity() > 0) {
				String ti = ((TVar) t.hd()).getName();
				// A type already on the path is recursive, so its terms have no length bound.
				if (aux.contains(ti)) { // 无穷递归！
					length = Integer.MAX_VALUE;
					return length;
				}
				Set<String> aux1 = new HashSet<String>();
				aux1.addAll(aux);
				// Each argument sees the path plus the current type, so sibling arguments do not
				// affect each other's cycle checks.
				aux1.add(typeExpr);
				int length_i = getTermLengthBoundRec(ti, aux1);
				if (length_i == Integer.MAX_VALUE) {
					length = Integer.MAX_VALUE;
					return length;
				}
				// The bound sums the arguments of all symbols. Example: type a with one symbol f
				// of type b -> a, and b holding only constants, gives 1 + 1 = 2.
				length = length + length_i;
				t = t.tl();
			}
		}
		return length;
	}

	public static Map<String, TermTypedGenerator> getTTIMap() {
		return tgtMap;
	}

}
