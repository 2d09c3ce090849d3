package logic.concurrent.function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfp.datatype.Pair;

import logic.concurrent.data.LiteralComparator;
import logic.concurrent.main.data.ProgramParameters;
import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.Clause;
import logic.data.ClauseList;
import logic.data.Literal;

/**
 * Simplification of the ground clauses and the next model.
 * 
 * The model is the initial interpretation with some atoms flipped; the
 * flipped atoms are kept in the trie as the literals that are true in the
 * model.
 */
public class IterativeSimpProcedure implements ProgramParameters {

	/**
	 * Simplifies the ground clauses (the list of the previous call and the new
	 * clause at its end) and finds their next model.
	 * 
	 * @param clauses
	 * @return the simplified clauses (containing the empty clause when they are
	 *         contradictory), and the flipped literals to add to and to delete
	 *         from the trie
	 */
	public static Pair<ClauseList, Pair<Set<Literal>, Set<Literal>>> simp(ClauseList clauses) {
		ClauseList simplified = simplify(clauses);
		Set<Literal> now = simplified.contains(EMPTY_CLAUSE) ? null : flipped(simplified);
		Set<Literal> add = new HashSet<>(), delete = new HashSet<>();
		if (now == null) {
			simplified = new ClauseList();
			simplified.add(EMPTY_CLAUSE);
		} else {
			Set<Literal> before = flipped(simplify(clauses.subList(0, clauses.size() - 1)));
			add.addAll(now);
			add.removeAll(before);
			delete.addAll(before);
			delete.removeAll(now);
		}
		return new Pair<ClauseList, Pair<Set<Literal>, Set<Literal>>>(simplified, new Pair<Set<Literal>, Set<Literal>>(add, delete));
	}

	/**
	 * Drops tautologies and repeated clauses, and for every unit clause {L}
	 * the other clauses with L, and removes the complement of L from the rest,
	 * to a fixpoint.
	 */
	static ClauseList simplify(List<Clause> clauses) {
		Set<Clause> set = new LinkedHashSet<>();
		for (Clause c : clauses) {
			boolean tautology = false;
			for (Literal l : c)
				tautology |= c.contains(l.negate());
			if (!tautology)
				set.add(c);
		}
		ClauseList result = new ClauseList();
		for (boolean changed = true; changed;) {
			changed = false;
			Set<Literal> units = new HashSet<>();
			for (Clause c : set)
				if (c.size() == 1)
					units.add(c.first());
			Set<Clause> next = new LinkedHashSet<>();
			for (Clause c : set) {
				Clause d = new Clause();
				for (Literal l : c) {
					if (c.size() > 1 && units.contains(l)) {
						d = null;
						break;
					}
					if (!units.contains(l.negate()))
						d.add(l);
				}
				changed |= d == null || d.size() < c.size();
				if (d != null && d.isEmpty()) {
					result.add(EMPTY_CLAUSE);
					return result;
				}
				if (d != null)
					next.add(d);
			}
			set = next;
		}
		result.addAll(set);
		return result;
	}

	/**
	 * @return the literals true in the model of the clauses whose sign differs
	 *         from the initial interpretation, null when there is no model
	 */
	static Set<Literal> flipped(List<Clause> clauses) {
		Set<Literal> atomSet = new HashSet<>();
		for (Clause c : clauses)
			for (Literal l : c)
				atomSet.add(l.sign ? l : l.negate());
		List<Literal> atoms = new ArrayList<>(atomSet);
		Collections.sort(atoms, new LiteralComparator());
		Map<Literal, Boolean> model = new HashMap<>();
		if (!search(clauses, atoms, 0, model))
			return null;
		Set<Literal> flipped = new HashSet<>();
		boolean initial = ProgramParametersDyn.getInitialInterpretation();
		for (Literal a : atoms)
			if (model.get(a) != initial)
				flipped.add(initial ? a.negate() : a);
		return flipped;
	}

	/*
	 * DPLL: unit propagation, then the next unassigned atom in order, first
	 * with its value in the initial interpretation.
	 */
	private static boolean search(List<Clause> clauses, List<Literal> atoms, int next, Map<Literal, Boolean> model) {
		List<Literal> propagated = new ArrayList<>();
		for (boolean changed = true; changed;) {
			changed = false;
			for (Clause c : clauses) {
				Literal open = null;
				int opens = 0;
				boolean satisfied = false;
				for (Literal l : c) {
					Boolean v = model.get(l.sign ? l : l.negate());
					if (v == null) {
						open = l;
						opens++;
					} else
						satisfied |= v == l.sign;
				}
				if (satisfied || opens > 1)
					continue;
				if (opens == 0) {
					for (Literal a : propagated)
						model.remove(a);
					return false;
				}
				Literal a = open.sign ? open : open.negate();
				model.put(a, open.sign);
				propagated.add(a);
				changed = true;
			}
		}
		while (next < atoms.size() && model.containsKey(atoms.get(next)))
			next++;
		if (next == atoms.size())
			return true;
		boolean initial = ProgramParametersDyn.getInitialInterpretation();
		for (boolean v : new boolean[] { initial, !initial }) {
			model.put(atoms.get(next), v);
			if (search(clauses, atoms, next + 1, model))
				return true;
		}
		model.remove(atoms.get(next));
		for (Literal a : propagated)
			model.remove(a);
		return false;
	}
}
