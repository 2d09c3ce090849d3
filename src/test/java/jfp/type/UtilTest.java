package jfp.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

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
		assertTrue(Util.unifiable(f, g, env));
		assertEquals("(c,c) -> [(c,c)]", Util.getTypeInstance(f, env).toString());
		assertFalse(Util.unifiable(Util.parse("[!a]", new HashMap<>()), Util.parse("<!b, !c>", new HashMap<>()), env));
	}
}
