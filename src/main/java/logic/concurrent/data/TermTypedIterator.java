package logic.concurrent.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jfp.datatype.Monad;
import jfp.datatype.Pair;
import jfp.datatype.Tuple;
import jfp.type.TFunction;
import jfp.type.TVar;

import logic.concurrent.main.data.ProgramParameters;
import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.FunctionSymbol;
import logic.data.Term;
import logic.semantics.env.TypeEnv;

/**
 * instance-based term generator
 *
 */
public class TermTypedIterator implements ProgramParameters {

	/**
	 * This is a view over the lists of the generator registered for a type. Generation progress is
	 * shared with that generator, but each iterator keeps its own cursors p and ps.
	 */
	TypeEnv env;

	private int ps = 0;

	/**
	 * constructor based on term length bound and type name
	 *
	 * @param maxLength
	 * @param type
	 */
	public TermTypedIterator(int maxLength, String type) { // typing is loaded here

		max = maxLength;
		// The type name must already be registered with TermTypedGenerator.
		ti = TermTypedGenerator.tgtMap.get(type);
		accu_terms = ti.accu_terms;
		terms = ti.terms;
		this.env = ti.env;
		// A bound beyond the array size ends the process with a GaveUp status line.
		if (max > MAX_TERM_LENGTH) {
			System.err.println("ERROR: max term length reached.");
			System.out.println("SZS status GaveUp for " + ProgramParametersDyn.getFileName());
			System.exit(0);
		}
	}

	TermTypedGenerator ti; // be imported from the TermTypedGenerator;

	/**
	 * iterative next over all terms up to the length bound
	 * 
	 * @return
	 */
	public Term next_ml() {
		// Generation runs only before the first result; lists already filled up to max are reused.
		if (p == 0) {
			while (ti.hd <= max) {
				ti.gen();
			}
		}
		// next_ml walks all terms of length up to max, while next walks only those of exactly
		// length max.
		if (p < accu_terms[max].size()) {
			return accu_terms[max].get(p++);
		}
		return null;
	}

	public Term next() {
		if (ps == 0) {
			while (ti.hd <= max)
				ti.gen();
		}
		if (ps < terms[max].size())
			return terms[max].get(ps++);
		return null;
	}

	public Term next_term() {
		return next();
	}

	private int p = 0;
	/**
	 * Read by the generator's rec; a value of 0 or less means an argument has no length left.
	 */
	public int max = 1;
	private List<Term>[] accu_terms, terms;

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

	/*
	 * term length bound of a type. A type whose argument types refer back to a type on the current path is unbounded
	 * (Integer.MAX_VALUE); otherwise the bound is 1 plus the sum of the bounds of all argument types of its function symbols.
	 */
	public static HashMap<String, Integer> tlbCache = new HashMap<>();

	public static int getTermLengthBound(String type) {

		if (tlbCache.containsKey(type)) {

			return tlbCache.get(type);

		} else {

			// This cache is separate from the one in TermTypedGenerator, although both are keyed
			// by type name.
			int tlb = getTermLengthBoundRec(type, new HashSet<>());

			tlbCache.put(type, tlb);

			return tlb;
		}

	}

	/*
	 * typeExpr is type name
	 */
	public static int getTermLengthBoundRec(String typeExpr, Set<String> aux) {
		TermTypedGenerator p = TermTypedGenerator.getTTIMap().get(typeExpr); // get the type generator for typeExpr
		TypeEnv env = p.env;
		Set<FunctionSymbol> fs = p.getFs();
		int length = 1;
		for (FunctionSymbol fi : fs) {
			if (fi.arity <= 0) {
				continue;
			}
			TFunction tf = (TFunction) env.getType(fi.name);
			Tuple t = (Tuple) tf.getDomainType();
			while (t.arity() > 0) {
				String ti = ((TVar) t.hd()).getName();
				if (aux.contains(ti)) { // 无穷递归！
					length = Integer.MAX_VALUE;
					return length;
				}
				Set<String> aux1 = new HashSet<String>();
				aux1.addAll(aux);
				aux1.add(typeExpr);
				int length_i = getTermLengthBoundRec(ti, aux1);
				if (length_i == Integer.MAX_VALUE) {
					length = Integer.MAX_VALUE;
					return length;
				}
				length = length + length_i;
				t = t.tl();
			}
		}
		return length;
	}

}
