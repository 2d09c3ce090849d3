/*
 * Runs ParserProcedure on text in TPTP syntax and compares the resulting clauses in a normal form.
 * Literals are sorted within each clause and the clauses are sorted in turn. Skolem names are
 * collapsed to sk and variable names to V, so fresh numbering does not change the expected
 * strings.
 */
package logic.concurrent.function.syntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import concurrent.SearchFailureException;
import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.Clause;
import logic.data.Literal;

/**
 * The clause form of each connective and quantifier. Variables print as V
 * and Skolem functions as sk.
 */
public class ParserProcedureTest {

	static String clauses(String problem) throws SearchFailureException {
		List<String> cs = new ArrayList<>();
		for (Clause c : new ParserProcedure().run(new StringReader(problem))) {
			List<String> ls = new ArrayList<>();
			for (Literal l : c)
				ls.add(l.toString().replaceAll("sk\\d+", "sk").replaceAll("[A-Z]\\w*", "V"));
			Collections.sort(ls);
			cs.add(ls.toString());
		}
		Collections.sort(cs);
		return cs.toString();
	}

	/**
	 * Wraps one formula as a single fof axiom.
	 */
	static String fof(String formula) throws SearchFailureException {
		return clauses("fof(f, axiom, " + formula + ").");
	}

	@Test
	public void connectives() throws Exception {
		assertEquals("[[p], [q]]", fof("p & q"));
		assertEquals("[[p, q, r]]", fof("p | q | r"));
		// An implication becomes one clause, ~p | q.
		assertEquals("[[q, ~p]]", fof("p => q"));
		assertEquals("[[p, ~q]]", fof("p <= q"));
		assertEquals("[[p, ~q], [q, ~p]]", fof("p <=> q"));
		// Exclusive or needs two clauses: at least one of p and q holds, and not both do.
		assertEquals("[[p, q], [~p, ~q]]", fof("p <~> q"));
		assertEquals("[[~p], [~q]]", fof("p ~| q"));
		assertEquals("[[~p, ~q]]", fof("p ~& q"));
		// Negation is pushed inward, giving ~p & (~q | ~r).
		assertEquals("[[~p], [~q, ~r]]", fof("~(p | (q & r))"));
		// The disjunction distributes over the conjunction, giving two clauses.
		assertEquals("[[p, r], [q, r]]", fof("(p & q) | r"));
	}

	@Test
	public void quantifiers() throws Exception {
		// Y lies inside the scope of X, so its Skolem term takes X as an argument.
		assertEquals("[[r(V,sk(V))]]", fof("![X]: ?[Y]: r(X,Y)"));
		// Y lies outside every universal quantifier, so it becomes a Skolem constant.
		assertEquals("[[r(V,sk)]]", fof("?[Y]: ![X]: r(X,Y)"));
		// Negation swaps the quantifiers to ![X]: ?[Y]: ~r(Y,X), so Y becomes sk(X).
		assertEquals("[[~r(sk(V),V)]]", fof("~ ?[X]: ![Y]: r(Y,X)"));
		// a Skolem function takes only the universal variables it needs
		assertEquals("[[p(V)], [q(sk)]]", fof("(![X]: p(X)) & (?[Y]: q(Y))"));
		// each side of <=> on its own
		assertEquals("[[p(sk), ~q], [q, ~p(V)]]", fof("(?[X]: p(X)) <=> q"));
	}

	@Test
	public void conjecturesAreNegatedTogether() throws Exception {
		assertFalse(ProgramParametersDyn.isHasConjecture());
		// Both conjectures are negated as one conjunction, ~(p & q), which gives the single clause
		// ~p | ~q next to the axiom p.
		assertEquals("[[p], [~p, ~q]]", clauses("fof(a, axiom, p). fof(c1, conjecture, p). fof(c2, conjecture, q)."));
		assertTrue(ProgramParametersDyn.isHasConjecture());
	}

	@Test
	public void cnfWithEqualityAndComments() throws Exception {
		assertFalse(ProgramParametersDyn.isEquality());
		// = and != become the literals =(X,a) and ~=(b,X), both comment styles are skipped, and
		// the quoted name keeps its space.
		assertEquals("[[=(V,a), ~=(b,V), ~p(V)], [q('a b')]]",
				clauses("% a comment\ncnf(a, axiom, (X = a | ~ p(X) | b != X)).\n/* another\n one */ cnf(b, hypothesis, q('a b'))."));
		assertTrue(ProgramParametersDyn.isEquality());
	}

	@Test
	public void errors() {
		// Each problem must throw SearchFailureException: a dangling |, an unclosed parenthesis,
		// an include directive, and a missing final period.
		for (String problem : new String[] { "cnf(a, axiom, p | ).", "fof(a, axiom, (p).", "include('Axioms/SET001-0.ax').", "cnf(a, axiom, p)" }) {
			try {
				clauses(problem);
				fail(problem);
			} catch (SearchFailureException e) {
			}
		}
	}
}
