package logic.data;

import java.util.Arrays;

/**
 * 
 * Representation for a literal: a predicate symbol applied to terms, with a
 * sign (true for positive). Its key is the predicate's id, the keys of its
 * arguments, and a last element -2 for a positive and -1 for a negative
 * literal.
 *
 */
public class Literal extends Tree<Symbol> {
	public boolean sign;
	int[] key;

	public Literal(boolean sign, PredicateSymbol p, Tree<Symbol>[] args) {
		super(p, args);
		this.sign = sign;
		if (p == null)
			return;
		int[][] keys = new int[args.length][];
		int total = 2;
		for (int i = 0; i < args.length; i++) {
			keys[i] = Term.getKey((Term) args[i]);
			total += keys[i].length;
		}
		key = new int[total];
		key[0] = p.id;
		int k = 1;
		for (int[] argKey : keys) {
			System.arraycopy(argKey, 0, key, k, argKey.length);
			k += argKey.length;
		}
		key[k] = sign ? -2 : -1;
	}

	public int[] getKey() {
		return key;
	}

	public int size() {
		return key.length;
	}

	/**
	 * @return the complementary literal
	 */
	public Literal negate() {
		if (val == null) {
			int[] nkey = key.clone();
			nkey[nkey.length - 1] = sign ? -1 : -2;
			return new KeyLiteral(nkey);
		}
		return new Literal(!sign, (PredicateSymbol) val, subtrees);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Literal && Arrays.equals(key, ((Literal) o).key);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(key);
	}

	@Override
	public String toString() {
		return (sign ? "" : "~") + super.toString();
	}
}
