package logic.data;

import logic.syntax.TermParser;

/**
 * 
 * Representation for a key-literal. Key-literal contains only a key and no
 * terms. KeyLiteral may be used when only clauses with the key are concerned.
 * 
 */
public class KeyLiteral extends Literal {
	public KeyLiteral(int[] key) {
		super(key[key.length - 1] == -2, null, null);
		this.key = key;
	}

	public String toString() {
		String s = key[key.length - 1] == -1 ? "~" : "";
		for (int i = 0; i < key.length - 1; i++)
			s += TermParser.sTable[key[i]] + " ";
		return s;
	}

}
