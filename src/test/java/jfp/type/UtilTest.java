/*
 * Tests reading types from text, unifying types and type variables against a TVarEnvironment, and
 * instantiating a type with the bindings that unification leaves there; it also checks tuple
 * equality and hashing.
 */
package jfp.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import jfp.datatype.Pair;
import jfp.datatype.TupleFactory;
import jfp.dynamic.TokenStream;
import jfp.environment.TVarEnvironment;

/**
 * Types read from text, unified, and instantiated.
 */
public class UtilTest {

	@Test
	public void parseUnifyInstantiate() throws Exception {
		TVarEnvironment env = new TVarEnvironment();
		Object f = Util.parse("!a -> [!b]", new HashMap<>());
		Object g = Util.parse("<!c, !c> -> [!a]", new HashMap<>());
		// f is a -> [b] and g is (c,c) -> [a]; the arguments bind a to (c,c), and the results then
		// bind b to a, so both variables resolve to (c,c).
		assertTrue(Util.unifiable(f, g, env));
		assertEquals("(c,c) -> [(c,c)]", Util.getTypeInstance(f, env).toString());
		// A list type and a tuple type never unify, whatever their variables.
		assertFalse(Util.unifiable(Util.parse("[!a]", new HashMap<>()), Util.parse("<!b, !c>", new HashMap<>()), env));
		// TypeParser prints a variable without its '!' marker.
		assertEquals("a -> [b]", TypeParser.parse(new TokenStream("!a -> [!b]")).toString());
	}

	@Test
	public void tuplesHashAndCompare() {
		Set<Object> pairs = new HashSet<>();
		pairs.add(new Pair<>("x", "y"));
		assertTrue(pairs.contains(new Pair<>("x", "y")));
		assertFalse(pairs.contains(new Pair<>("x", "z")));
		assertFalse(TupleFactory.create(Arrays.asList("a", "b")).equals(TupleFactory.create(Arrays.asList("a", "c"))));
	}

	@Test
	public void variableBoundToClassType() throws Exception {
		TVarEnvironment env = new TVarEnvironment();
		// Both UtilQuick and Util bind a bare variable to a Java class, and instantiation gives
		// that class back.
		assertTrue(UtilQuick.unifiable(new TVar("a"), Integer.class, env));
		assertEquals(Integer.class, UtilQuick.getTypeInstance(new TVar("a"), env));
		assertTrue(Util.unifiable(new TVar("b"), Integer.class, env));
		assertEquals(Integer.class, Util.getTypeInstance(new TVar("b"), env));
		assertFalse(Util.unifiable(Integer.class, String.class, env));
	}

	@Test
	public void variableBoundInItsOwnEnvironment() throws Exception {
		TVarEnvironment e1 = new TVarEnvironment(), e2 = new TVarEnvironment();
		e2.bindType("b", Integer.class);
		// With one environment per side, the binding for a is stored in e2, the environment a
		// belongs to; it is stored as [b], without resolving b to Integer.
		assertTrue(Util.unifiable(new TList(new TVar("b")), e1, new TVar("a"), e2));
		assertNull(e1.getType("a"));
		assertEquals("[b]", e2.getType("a").toString());
		// Here b is resolved through its own environment e2, so c in e1 gets the one-element tuple
		// of Integer.
		assertTrue(Util.unifiable(new TVar("c"), e1, TupleFactory.create(Arrays.asList(new TVar("b"))), e2));
		assertEquals("(class java.lang.Integer)", e1.getType("c").toString());
	}
}
