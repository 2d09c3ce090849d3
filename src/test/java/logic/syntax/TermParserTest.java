/*
 * Checks TermParser's static symbol table: registering symbols, telling variable ids apart,
 * parsing a literal into its key, and making fresh variables. The asserted ids 0, 1, 2 hold only
 * when the tables start empty, so every step runs in one method and in this order.
 */
package logic.syntax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import logic.concurrent.data.TermGenerator;
import logic.data.KeyLiteral;
import logic.data.Literal;
import logic.data.VariableSymbol;

/**
 * The symbol table, and the keys of the literals it reads.
 */
public class TermParserTest {

	@Test
	public void symbolsAndKeys() {
		TermParser.addPredicateSymbol("p", 2);
		TermParser.addVariableSymbol("X");
		TermParser.addFunctionSymbol("f", 1);
		TermParser.addFunctionSymbol("a", 0);
		// Adding a second time keeps the one id, so a still gets 2.
		TermParser.addFunctionSymbol("a", 0);
		int p = TermParser.psmap.get("p").id, f = TermParser.fsmap.get("f").id, a = TermParser.fsmap.get("a").id;
		int x = TermParser.vsmap.get("X").id;
		// function and predicate symbols share the ids 0, 1, 2; variables lie apart
		assertArrayEquals(new int[] { 0, 1, 2 }, new int[] { p, f, a });
		assertTrue(TermParser.isVariable(x));
		for (int id : new int[] { p, f, a, -1, -2 })
			assertFalse(TermParser.isVariable(id));
		assertSame(TermParser.vsmap.get("X"), TermParser.sTable[x]);
		assertTrue(TermGenerator.fs.contains(TermParser.fsmap.get("f")));

		Literal l = TermParser.parseLiteral("~p(f(X),a))");
		// The key lists the symbol ids in prefix order and ends with a sign mark: -1 here, -2 once
		// negated.
		assertArrayEquals(new int[] { p, f, x, a, -1 }, l.getKey());
		assertEquals("~p(f(X),a)", l.toString());
		// a literal known only by its key is the same literal
		Literal k = new KeyLiteral(l.getKey());
		assertEquals(l, k);
		assertEquals(l.negate(), k.negate());
		assertArrayEquals(new int[] { p, f, x, a, -2 }, k.negate().getKey());

		// Taking a name that a fresh variable might get checks that newVar skips names already
		// used by function symbols.
		TermParser.addFunctionSymbol("X_" + TermParser.vsmap.size(), 0);
		VariableSymbol v = TermParser.newVar("X");
		assertFalse(TermParser.fsmap.containsKey(v.name));
		assertNotEquals(TermParser.vsmap.get("X"), v);
		assertSame(v, TermParser.vsmap.get(v.name));

		assertSame(TermParser.getEqualityPredicate(), TermParser.getEqualityPredicate());
		assertEquals(2, TermParser.getEqualityPredicate().arity);
	}
}
