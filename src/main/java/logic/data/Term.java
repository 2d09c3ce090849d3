/*
 * Terms are compared and hashed by a pre-order array of symbol ids, built recursively once per
 * term and cached on it.
 */
package logic.data;

import java.util.Arrays;

public class Term extends Tree<Symbol> {

    public Term(Symbol s, Tree<Symbol>[] trees) {
        super(s, trees);
    }
    /**
     * Cached prefix encoding of this term (symbol ids in pre-order), filled
     * in lazily by getKey.
     */
    int[] key;

    /**
     * Every subtree must itself be a Term because of the cast; for f(a, g(b)) with ids f=1, a=2,
     * g=3, b=4, the child keys [2] and [3,4] give total 4 and key [1,2,3,4].
     */
    public static final int[] getKey(Term t) {
        if (t.key != null) {
            return t.key;
        }

        int[][] intt = new int[t.subtrees.length][];
        int total = 1;

        for (int i = 0; i < t.subtrees.length; i++) {
            intt[i] = getKey((Term) t.subtrees[i]);
            total += intt[i].length;
        }

        int[] key = new int[total];
        int k = 0;
        key[k++] = t.val.id;
        for (int i = 0; i < t.subtrees.length; i++) {
            System.arraycopy(intt[i], 0, key, k, intt[i].length);
            k += intt[i].length;
        }
        t.key = key;
        return key;
    }

    public int[] getKey() {
        return Term.getKey(this);
    }

    /**
     * The key holds one id per node, so this counts the nodes.
     */
    public int size() {
        return getKey().length;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof Term)) {
            return false;
        }
        Term bb = ((Term) o);

        // Only symbol ids are compared, so symbols sharing an id make terms equal.
        if (!Arrays.equals(getKey(), bb.getKey())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 41 * hash + Arrays.hashCode(getKey());
        return hash;
    }

}
