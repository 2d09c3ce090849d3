/*
 * Captures the printed output of several components' demos through MainTest.java and checks
 * fragments of it. It then uses Trie, PrefixList, TermIterator and the lazy instance iterator
 * directly. Those direct uses rely on the symbols that the static block registers before the tests
 * run.
 */
package logic.main.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import concurrent.Task;
import jfp.datatype.Pair;
import jfp.datatype.Triple;
import logic.concurrent.data.TermGenerator;
import logic.concurrent.data.TermIterator;
import logic.concurrent.data.TermTypedGenerator;
import logic.concurrent.data.TermTypedIterator;
import logic.data.PrefixList;
import logic.data.Literal;
import logic.data.Trie;
import logic.data.Util;
import logic.syntax.TermParser;

/**
 * The demos of the components run to their end and print what they compute,
 * and the components they show do their work when used directly.
 */
public class DemosTest {

	static String demo(Class<?> c) throws Exception {
		return MainTest.java("", c.getName());
	}

	@Test
	public void demos() throws Exception {
		// The last line is the pre-order key of P(f(h(a,c)),b).
		assertTrue(demo(Trie.class).endsWith("\nP f h a c b"));
		assertTrue(demo(PrefixList.class).endsWith("\nP(f(h(a,c)),b)\nP(f(h(a,c)),b)\nP(h(a,c),b)\nP(h(a,a),b)"));
		assertEquals("~P f A B \n[]", demo(Util.class));
		assertTrue(demo(TermGenerator.class).contains("\n65 terms generated as follows\n[a, b, c, d, e, f(a),"));
		String[] terms = demo(TermIterator.class).split("\n");
		// The output has exactly 100 lines, and index 65 holds f(f(f(a))).
		assertEquals(100, terms.length);
		assertEquals("f(f(f(a)))", terms[65]);
		// Both typed demos print the same sequence, and index 55 shows null, after 55 terms.
		for (Class<?> c : new Class<?>[] { TermTypedGenerator.class, TermTypedIterator.class }) {
			terms = demo(c).split("\n");
			assertEquals("h(f(e),f(e))", terms[54]);
			assertEquals("null", terms[55]);
		}
		String instances = demo(InstanceIteratorProcedure_Typed_PD_RO_Lazy.class);
		assertTrue(instances.contains("A=h a c ") && instances.contains("B=b "));
		assertTrue(instances.contains("\n[P f h a c b , ~P "));
		List<String> lines = Arrays.asList(instances.split("\n"));
		// No line repeats, so each instance is printed once.
		assertEquals(lines.size(), new HashSet<>(lines).size());
	}

	static {
		// Registers P and h as binary, f as unary, a, b and c as constants, and A and B as
		// variables, so that every literal parsed below resolves.
		TermParser.addPredicateSymbol("P", 2);
		TermParser.addFunctionSymbol("f", 1);
		TermParser.addFunctionSymbol("h", 2);
		for (String c : new String[] { "a", "b", "c" })
			TermParser.addFunctionSymbol(c, 0);
		TermParser.addVariableSymbol("A");
		TermParser.addVariableSymbol("B");
	}

	static List<Literal> literals(String... ls) {
		List<Literal> result = new ArrayList<>();
		for (String l : ls)
			result.add(TermParser.parseLiteral(l));
		return result;
	}

	/**
	 * The second element of the input is an empty list. At most 10 results are collected, so a
	 * task that never ends still lets the test stop.
	 */
	static List<List<Literal>> instances(Task<Triple<List<Literal>, List<Literal>, Trie>, List<Literal>> task, List<Literal> trueLiterals, Trie trie) throws Exception {
		task.input(new Triple<>(trueLiterals, new ArrayList<>(), trie));
		List<List<Literal>> found = new ArrayList<>();
		while (found.size() < 10 && task.hasNext())
			found.add(task.next().run());
		return found;
	}

	/**
	 * Each instance once, then the end; the tasks of one factory apart.
	 */
	@Test
	public void instancesEnd() throws Exception {
		// The trie is sized by the total count of function and predicate symbols.
		Trie trie = new Trie(TermParser.fsmap.size() + TermParser.psmap.size());
		for (Literal l : literals("P(f(h(a,c)),b)", "P(f(h(a,b)),b)"))
			trie.addNode(l);
		// max is static, so the value 6 applies to every task this factory creates afterwards.
		InstanceIteratorProcedure_Typed_PD_RO_Lazy.max = 6;
		InstanceIteratorProcedure_Typed_PD_RO_Lazy factory = new InstanceIteratorProcedure_Typed_PD_RO_Lazy();
		// P(a,b) matches neither stored literal, so the task yields nothing.
		assertEquals(0, instances(factory.create(), literals("P(a,b)"), trie).size());
		assertEquals(1, instances(factory.create(), literals("P(f(h(a,c)),b)"), trie).size());
		// P(f(A),B) matches both stored literals; two results that are both distinct show that
		// each instance comes once.
		List<List<Literal>> found = instances(factory.create(), literals("P(f(A),B)"), trie);
		assertEquals(2, new HashSet<>(found).size());
		assertEquals(2, found.size());
	}

	@Test
	public void prefixListHoldsAKeyOnce() {
		PrefixList pl = new PrefixList(TermParser.fsmap.size() + TermParser.psmap.size());
		// addNode returns true for a new key and false for one already held.
		assertTrue(pl.addNode(TermParser.parseLiteral("P(h(a,c),b)")));
		assertFalse(pl.addNode(TermParser.parseLiteral("P(h(a,c),b)")));
		Pair<PrefixList.PrefixSkipNode, Integer> r = pl.lookup(TermParser.parseLiteral("P(A,b)"));
		assertNull(r.fst().next[r.snd()]);
	}

	@Test
	public void termIteratorWithALargerBound() {
		new TermIterator(2).next_ml();
		// With bound 4, next_ml returns a non-null result.
		assertNotNull(new TermIterator(4).next_ml());
	}
}
