/*
 * Recursive-descent parser over the whole input held in text, with pos as the cursor that every
 * helper shares and advances. run reads each statement as kind(name, role, body): cnf bodies
 * become clauses directly, while fof formulas pass through addClauses for Skolemization and
 * multiplication into CNF. Conjectures are only collected during the loop and become clauses after
 * the last statement. Symbols go into the static TermParser tables as they are met.
 */
package logic.concurrent.function.syntax;

import concurrent.AbstractSimpleTaskProcedure;
import concurrent.SearchFailureException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import jfp.datatype.Pair;

import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.Clause;
import logic.data.ClauseList;
import logic.data.ConnectedFormula;
import logic.data.Formula;
import logic.data.Literal;
import logic.data.LiteralFormula;
import logic.data.QuantifiedFormula;
import logic.data.QuantifiedFormula.Quantifier;
import logic.data.Symbol;
import logic.data.Term;
import logic.data.VariableSymbol;
import logic.syntax.TermParser;

/**
 * Reads a problem in TPTP syntax (cnf and fof statements) into a clause list.
 * The conjectures are negated as their conjunction; every formula goes to
 * clauses through negation normal form, prenex form, Skolemization and CNF.
 */
public class ParserProcedure extends AbstractSimpleTaskProcedure<Reader, ClauseList> {

	private String text;
	private int pos;

	/**
	 * The reader is drained into one string first, so the parser can look ahead with startsWith;
	 * an I/O failure becomes a SearchFailureException.
	 */
	@Override
	public ClauseList run(Reader input) throws SearchFailureException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		try {
			for (int n = input.read(buf); n >= 0; n = input.read(buf))
				sb.append(buf, 0, n);
		} catch (IOException e) {
			throw new SearchFailureException(e.toString());
		}
		text = sb.toString();
		pos = 0;
		ClauseList clauses = new ClauseList();
		List<Formula> conjectures = new ArrayList<>();
		while (more()) {
			String kind = name();
			expect("(");
			name();
			expect(",");
			String role = name();
			expect(",");
			if (kind.equals("cnf")) {
				clauses.add(clause());
			} else if (kind.equals("fof") && role.equals("conjecture")) {
				ProgramParametersDyn.setHasConjecture(true);
				conjectures.add(formula());
			} else if (kind.equals("fof")) {
				addClauses(formula(), clauses);
			} else {
				throw error();
			}
			expect(")");
			expect(".");
		}
		// The conjectures are joined by & and negated once, so the added clauses state that they
		// do not all hold together.
		if (!conjectures.isEmpty())
			addClauses(new ConnectedFormula(true, conjectures).pushNegation(false), clauses);
		return clauses;
	}

	/*
	 * prenex form, Skolemization and CNF of a formula in negation normal form
	 */
	private void addClauses(Formula f, ClauseList clauses) {
		// Walking the prefix in order, each universal is remembered and each existential is
		// replaced by a fresh function over the universals seen so far, e.g. forall X exists Y
		// p(X,Y) becomes p(X,sk(X)); universals stay in the matrix as free clause variables.
		Pair<List<Pair<Quantifier, VariableSymbol>>, Formula> prenex = f.extractQuantifier();
		Formula matrix = prenex.snd();
		List<Term> universals = new ArrayList<>();
		for (Pair<Quantifier, VariableSymbol> q : prenex.fst()) {
			if (q.fst() == Quantifier.FORALL) {
				universals.add(new Term(q.snd(), new Term[0]));
				continue;
			}
			// The search for an unused sk name starts at the function count and skips names held
			// by any function or predicate.
			int i = TermParser.fsmap.size();
			while (TermParser.fsmap.containsKey("sk" + i) || TermParser.psmap.containsKey("sk" + i))
				i++;
			TermParser.addFunctionSymbol("sk" + i, universals.size());
			matrix = matrix.replace(q.snd(), new Term(TermParser.fsmap.get("sk" + i), universals.toArray(new Term[0])));
		}
		for (Formula c : matrix.flatten().formulas) {
			Clause clause = new Clause();
			for (Formula l : ((ConnectedFormula) c).formulas)
				clause.add(((LiteralFormula) l).literal);
			clauses.add(clause);
		}
	}

	private Clause clause() throws SearchFailureException {
		if (accept("(")) {
			Clause c = clause();
			expect(")");
			return c;
		}
		Clause c = new Clause();
		do
			c.add(accept("~") ? literal().negate() : literal());
		while (accept("|"));
		return c;
	}

	/**
	 * The first & or | after the left operand fixes the connective of the whole chain, so a & b &
	 * c is one conjunction and mixed chains need parentheses. Binary connectives are rewritten
	 * with negations: a => b as ~a | b, a <= b as a | ~b, a ~| b as ~(a | b).
	 */
	private Formula formula() throws SearchFailureException {
		Formula left = unitary();
		String[] ops = { "&", "|" };
		for (String op : ops) {
			if (!peek(op))
				continue;
			List<Formula> fs = new ArrayList<>();
			fs.add(left);
			while (accept(op))
				fs.add(unitary());
			return new ConnectedFormula(op.equals("&"), fs);
		}
		// <=> and <~> are tried before <= so the longer token is not read as its prefix.
		if (accept("<=>"))
			return iff(left, unitary());
		if (accept("<~>"))
			return iff(left, unitary().pushNegation(false));
		if (accept("=>"))
			return connect(false, left.pushNegation(false), unitary());
		if (accept("<="))
			return connect(false, left, unitary().pushNegation(false));
		if (accept("~|"))
			return connect(false, left, unitary()).pushNegation(false);
		if (accept("~&"))
			return connect(true, left, unitary()).pushNegation(false);
		return left;
	}

	/*
	 * a <=> b as (~a | b) & (a | ~b): each side stands twice
	 */
	private static Formula iff(Formula a, Formula b) {
		return connect(true, connect(false, a.pushNegation(false), b), connect(false, a, b.pushNegation(false)));
	}

	private static Formula connect(boolean conjunction, Formula a, Formula b) {
		List<Formula> fs = new ArrayList<>();
		fs.add(a);
		fs.add(b);
		return new ConnectedFormula(conjunction, fs);
	}

	private Formula unitary() throws SearchFailureException {
		if (accept("(")) {
			Formula f = formula();
			expect(")");
			return f;
		}
		if (accept("~"))
			return unitary().pushNegation(false);
		// ![X,Y]: f is built inside out as forall X forall Y f; each variable is registered
		// globally under its name.
		if (peek("!") || peek("?")) {
			Quantifier q = accept("!") ? Quantifier.FORALL : Quantifier.EXISTS;
			if (q == Quantifier.EXISTS)
				expect("?");
			expect("[");
			List<VariableSymbol> vars = new ArrayList<>();
			do {
				String v = name();
				TermParser.addVariableSymbol(v);
				vars.add(TermParser.vsmap.get(v));
			} while (accept(","));
			expect("]");
			expect(":");
			Formula f = unitary();
			for (int i = vars.size() - 1; i >= 0; i--)
				f = new QuantifiedFormula(q, vars.get(i), f);
			return f;
		}
		return new LiteralFormula(literal());
	}

	/*
	 * an atom p(t1,...,tn), or t1 = t2, or t1 != t2
	 */
	private Literal literal() throws SearchFailureException {
		// The head is read before it is known to be a predicate or the left side of an equation;
		// the peek keeps the = of => from counting as equality, so p => q stays an implication.
		String name = name();
		List<Term> args = arguments();
		boolean equal = !peek("=>") && accept("=");
		if (equal || accept("!=")) {
			ProgramParametersDyn.setEquality(true);
			Term[] sides = { term(name, args), term() };
			return new Literal(equal, TermParser.getEqualityPredicate(), sides);
		}
		// A predicate name seen again keeps the arity it was first registered with.
		TermParser.addPredicateSymbol(name, args.size());
		return new Literal(true, TermParser.psmap.get(name), args.toArray(new Term[0]));
	}

	private Term term() throws SearchFailureException {
		String name = name();
		return term(name, arguments());
	}

	private Term term(String name, List<Term> args) {
		Symbol s;
		// An upper-case first letter marks a variable; anything else, quoted names included, is a
		// function symbol, constants at arity 0. name() never returns an empty string, so
		// charAt(0) exists.
		if (Character.isUpperCase(name.charAt(0))) {
			TermParser.addVariableSymbol(name);
			s = TermParser.vsmap.get(name);
		} else {
			TermParser.addFunctionSymbol(name, args.size());
			s = TermParser.fsmap.get(name);
		}
		return new Term(s, args.toArray(new Term[0]));
	}

	private List<Term> arguments() throws SearchFailureException {
		List<Term> args = new ArrayList<>();
		if (accept("(")) {
			do
				args.add(term());
			while (accept(","));
			expect(")");
		}
		return args;
	}

	/*
	 * a name: letters, digits and '_', or a name in single quotes
	 */
	private String name() throws SearchFailureException {
		more();
		int start = pos;
		// A quoted name keeps its quotes; with no closing quote indexOf gives -1, pos becomes 0
		// and the error is thrown.
		if (pos < text.length() && text.charAt(pos) == '\'') {
			pos = text.indexOf('\'', pos + 1) + 1;
			if (pos == 0)
				throw error();
		} else {
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
				pos++;
		}
		if (pos == start)
			throw error();
		return text.substring(start, pos);
	}

	/*
	 * skips white space and comments; true when text is left
	 */
	private boolean more() {
		while (pos < text.length()) {
			if (Character.isWhitespace(text.charAt(pos)))
				pos++;
			else if (text.startsWith("%", pos))
				pos = text.indexOf('\n', pos) < 0 ? text.length() : text.indexOf('\n', pos);
			else if (text.startsWith("/*", pos))
				pos = text.indexOf("*/", pos) < 0 ? text.length() : text.indexOf("*/", pos) + 2;
			else
				return true;
		}
		return false;
	}

	private boolean peek(String token) {
		more();
		return text.startsWith(token, pos);
	}

	private boolean accept(String token) {
		// accept("~") refuses when ~| or ~& follows and accept("!") when != follows, so unary
		// negation and the quantifier never swallow part of a binary operator.
		if (!peek(token) || token.equals("~") && (peek("~|") || peek("~&")) || token.equals("!") && peek("!="))
			return false;
		pos += token.length();
		return true;
	}

	private void expect(String token) throws SearchFailureException {
		if (!accept(token))
			throw error();
	}

	private SearchFailureException error() {
		return new SearchFailureException("syntax error at character " + pos);
	}
}
