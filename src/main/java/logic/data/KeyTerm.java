package logic.data;

import logic.syntax.TermParser;

/**
 * 
 * Representation for a key-term. A key-term is known only by its key (the
 * symbol ids in pre-order) and has no subtrees.
 * 
 */
public class KeyTerm extends Term {
	public KeyTerm(int[] key) {
		super(null, null);
		this.key = key;
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < key.length; i++)
			s += TermParser.sTable[key[i]] + " ";
		return s;
	}
}
