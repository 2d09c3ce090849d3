package logic.main.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import logic.concurrent.data.TermGenerator;
import logic.concurrent.data.TermIterator;
import logic.concurrent.data.TermTypedGenerator;
import logic.concurrent.data.TermTypedIterator;
import logic.data.PrefixList;
import logic.data.Trie;
import logic.data.Util;

/**
 * The demos of the components run to their end and print what they compute.
 */
public class DemosTest {

	static String demo(Class<?> c) throws Exception {
		return MainTest.java("", c.getName());
	}

	@Test
	public void demos() throws Exception {
		assertTrue(demo(Trie.class).endsWith("\nP f h a c b"));
		assertTrue(demo(PrefixList.class).endsWith("\nP(f(h(a,c)),b)\nP(f(h(a,c)),b)\nP(h(a,c),b)\nP(h(a,a),b)"));
		assertEquals("~P f A B \n[]", demo(Util.class));
		assertTrue(demo(TermGenerator.class).contains("\n65 terms generated as follows\n[a, b, c, d, e, f(a),"));
		String[] terms = demo(TermIterator.class).split("\n");
		assertEquals(100, terms.length);
		assertEquals("f(f(f(a)))", terms[65]);
		for (Class<?> c : new Class<?>[] { TermTypedGenerator.class, TermTypedIterator.class }) {
			terms = demo(c).split("\n");
			assertEquals("h(f(e),f(e))", terms[54]);
			assertEquals("null", terms[55]);
		}
		String instances = demo(InstanceIteratorProcedure_Typed_PD_RO_Lazy.class);
		assertTrue(instances.contains("A=h a c ") && instances.contains("B=b "));
		assertTrue(instances.contains("\n[P f h a c b , ~P "));
	}
}
