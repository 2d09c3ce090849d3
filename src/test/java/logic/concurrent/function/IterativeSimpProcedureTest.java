/*
 * Checks IterativeSimpProcedure.simp over four propositional atoms. Random clauses are fed in one
 * at a time, and the add and delete sets returned by each call are applied to a set of flipped
 * literals. Every clause seen so far must then be true in the model that this set describes. An
 * empty clause must appear exactly when brute force finds no model. A second test checks tautology
 * removal, duplicate removal and unit simplification on a fixed list.
 */
package logic.concurrent.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import jfp.datatype.Pair;
import logic.concurrent.main.data.ProgramParameters;
import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.Clause;
import logic.data.ClauseList;
import logic.data.Literal;
import logic.data.Term;
import logic.syntax.TermParser;

/**
 * The ground clauses are fed one by one, as the prover does, and the trie is
 * kept as a set of the flipped literals.
 */
public class IterativeSimpProcedureTest implements ProgramParameters {

	/**
	 * Brute force tries all 1 << ATOMS assignments, which is 16 for four atoms.
	 */
	static final int ATOMS = 4;

	/**
	 * Builds a propositional literal from a nullary predicate named p followed by the atom number,
	 * for example p2.
	 */
	static Literal literal(int atom, boolean sign) {
		TermParser.addPredicateSymbol("p" + atom, 0);
		return new Literal(sign, TermParser.psmap.get("p" + atom), new Term[0]);
	}

	/**
	 * An atom is flipped when the set holds it in either sign, and its value is the initial value
	 * inverted by the flip. With initial false and p1 in the set, p1 is true and ~p1 is false.
	 */
	static boolean value(Literal l, Set<Literal> trie, boolean initial) {
		Literal atom = l.sign ? l : l.negate();
		boolean flipped = trie.contains(atom) || trie.contains(atom.negate());
		return (flipped != initial) == l.sign;
	}

	static boolean satisfiable(List<Clause> clauses) {
		for (int m = 0; m < 1 << ATOMS; m++) {
			boolean all = true;
			for (Clause c : clauses) {
				boolean some = false;
				for (Literal l : c)
					some |= ((m >> Integer.parseInt(l.val.name.substring(1)) & 1) == 1) == l.sign;
				all &= some;
			}
			if (all)
				return true;
		}
		return false;
	}

	@Test
	public void modelsOfTheGroundClauses() {
		// A fixed seed makes every failing run repeatable.
		Random random = new Random(7);
		for (boolean initial : new boolean[] { false, true }) {
			// Both initial interpretations are run because the sign of each added literal must
			// differ from the initial value.
			ProgramParametersDyn.setInitialInterpretation(initial);
			for (int run = 0; run < 200; run++) {
				List<Clause> all = new ArrayList<>();
				ClauseList clauses = new ClauseList();
				Set<Literal> trie = new HashSet<>();
				while (true) {
					Clause c = new Clause();
					// nextInt(3) gives 0 to 2, and the loop runs through 0 inclusive, so a clause
					// has 1 to 3 literals, which may repeat atoms.
					for (int i = random.nextInt(3); i >= 0; i--)
						c.add(literal(random.nextInt(ATOMS), random.nextBoolean()));
					all.add(c);
					clauses.add(c);
					Pair<ClauseList, Pair<Set<Literal>, Set<Literal>>> simp = IterativeSimpProcedure.simp(clauses);
					// The empty clause means that simp found a contradiction, so brute force must
					// find no model; the run then ends.
					if (simp.fst().contains(EMPTY_CLAUSE)) {
						assertFalse(all.toString(), satisfiable(all));
						break;
					}
					for (Literal l : simp.snd().fst()) {
						assertNotEquals(initial, l.sign);
						// add returns false for a literal that is already present, so simp must
						// never report a literal as added twice.
						assertTrue("added twice", trie.add(l));
					}
					for (Literal l : simp.snd().snd())
						assertTrue("deleted when absent", trie.remove(l));
					// The model is checked against every clause generated, not only against the
					// simplified list.
					for (Clause d : all) {
						boolean some = false;
						for (Literal l : d)
							some |= value(l, trie, initial);
						assertTrue(d + " false in the model " + trie, some);
					}
					// The next call gets the simplified list with the new clause appended, which
					// is the form simp expects.
					clauses = simp.fst();
				}
			}
		}
	}

	@Test
	public void simplification() {
		// The unit p0 removes p0 | p1 and strips ~p0 from ~p0 | p2, leaving p2. The tautology ~p3
		// | p3 is dropped and the repeated unit appears once, so the result is [p0, p2] in input
		// order.
		ClauseList clauses = new ClauseList();
		Clause unit = new Clause();
		unit.add(literal(0, true));
		Clause subsumed = new Clause();
		subsumed.add(literal(0, true));
		subsumed.add(literal(1, true));
		Clause shortened = new Clause();
		shortened.add(literal(0, false));
		shortened.add(literal(2, true));
		Clause tautology = new Clause();
		tautology.add(literal(3, false));
		tautology.add(literal(3, true));
		clauses.add(unit);
		clauses.add(subsumed);
		clauses.add(shortened);
		clauses.add(tautology);
		clauses.add(unit);
		Clause p2 = new Clause();
		p2.add(literal(2, true));
		ClauseList expected = new ClauseList();
		expected.add(unit);
		expected.add(p2);
		assertEquals(expected, IterativeSimpProcedure.simp(clauses).fst());
	}
}
