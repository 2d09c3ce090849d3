/*
 * Global static symbol table shared by the parsers: the name maps find symbols by name, sTable
 * finds them by id, and each add method ignores a name already present. parseLiteral reads
 * literals back using only symbols registered earlier.
 */
package logic.syntax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logic.concurrent.data.TermGenerator;
import logic.data.FunctionSymbol;
import logic.data.Literal;
import logic.data.PredicateSymbol;
import logic.data.Symbol;
import logic.data.Term;
import logic.data.VariableSymbol;

/**
 * 
 * The symbol table and a reader of literals. Function and predicate symbols
 * share the ids 0, 1, 2, ...; variables take their ids from VARIABLE_BASE on.
 *
 */
public class TermParser {

	/**
	 * 1 << 20 is 1048576, so the first variable makes register grow sTable from 16 to max(32,
	 * 1048592) = 1048592 slots.
	 */
	static final int VARIABLE_BASE = 1 << 20;

	public static Map<String, FunctionSymbol> fsmap = new HashMap<>();
	public static Map<String, PredicateSymbol> psmap = new HashMap<>();
	public static Map<String, VariableSymbol> vsmap = new HashMap<>();
	public static Symbol[] sTable = new Symbol[16];

	private static void register(Symbol s) {
		if (s.id >= sTable.length)
			sTable = Arrays.copyOf(sTable, Math.max(2 * sTable.length, s.id + 16));
		sTable[s.id] = s;
	}

	public static void addFunctionSymbol(String name, int arity) {
		if (fsmap.containsKey(name))
			return;
		// Each add grows one of the two maps by one, so function and predicate ids run 0, 1, 2,
		// ... in registration order.
		FunctionSymbol f = new FunctionSymbol(name, arity, fsmap.size() + psmap.size());
		fsmap.put(name, f);
		register(f);
		TermGenerator.addFunctionSymbol(f);
	}

	public static void addPredicateSymbol(String name, int arity) {
		if (psmap.containsKey(name))
			return;
		PredicateSymbol p = new PredicateSymbol(name, arity, fsmap.size() + psmap.size());
		psmap.put(name, p);
		register(p);
	}

	public static void addVariableSymbol(String name) {
		if (vsmap.containsKey(name))
			return;
		VariableSymbol v = new VariableSymbol(name, VARIABLE_BASE + vsmap.size());
		vsmap.put(name, v);
		register(v);
	}

	public static boolean isVariable(int id) {
		return id >= VARIABLE_BASE;
	}

	/**
	 * @return a new variable, named after name, whose name no symbol has yet
	 */
	public static VariableSymbol newVar(String name) {
		// The suffix starts at the variable count and rises until the name is free in all three
		// maps: X with three variables tries X_3, then X_4.
		int i = vsmap.size();
		String fresh = name + "_" + i;
		while (vsmap.containsKey(fresh) || fsmap.containsKey(fresh) || psmap.containsKey(fresh))
			fresh = name + "_" + ++i;
		addVariableSymbol(fresh);
		return vsmap.get(fresh);
	}

	public static PredicateSymbol getEqualityPredicate() {
		addPredicateSymbol("=", 2);
		return psmap.get("=");
	}

	/**
	 * Reads a literal such as p(f(X),a) or ~p(X) with the registered symbols;
	 * what follows the literal is ignored.
	 */
	public static Literal parseLiteral(String s) {
		int[] pos = { 0 };
		boolean sign = !s.startsWith("~");
		if (!sign)
			pos[0]++;
		String name = name(s, pos);
		return new Literal(sign, psmap.get(name), arguments(s, pos));
	}

	private static String name(String s, int[] pos) {
		int start = pos[0];
		// A name runs to the next parenthesis or comma and is trimmed, so spaces around names are
		// allowed.
		while (pos[0] < s.length() && "(),".indexOf(s.charAt(pos[0])) < 0)
			pos[0]++;
		return s.substring(start, pos[0]).trim();
	}

	private static Term[] arguments(String s, int[] pos) {
		List<Term> args = new ArrayList<>();
		// Each round skips the '(' or ',' before an argument; the last increment skips the closing
		// parenthesis.
		if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
			do {
				pos[0]++;
				args.add(parseTerm(s, pos));
			} while (s.charAt(pos[0]) == ',');
			pos[0]++;
		}
		return args.toArray(new Term[0]);
	}

	private static Term parseTerm(String s, int[] pos) {
		String name = name(s, pos);
		// A name registered as a variable wins over a function of the same name.
		Symbol f = vsmap.containsKey(name) ? vsmap.get(name) : fsmap.get(name);
		return new Term(f, arguments(s, pos));
	}
}
