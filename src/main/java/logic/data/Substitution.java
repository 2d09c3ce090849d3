/*
 * Applies a mapping from variables to terms to terms, literals and clauses, in two ways: as trees,
 * or as flat int key arrays. The tree form rebuilds each node and swaps in bound variables. The
 * key form splices the key of a bound term where each variable code sits. `add` builds a new map
 * with one more binding.
 */
package logic.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import logic.syntax.TermParser;

public class Substitution extends HashMap<Symbol, Term> {

    /**
     * Performs a substitution application on a literal
     */
    public Literal sub(Literal l) {
        // Each subtree is cast to Term, and the sign and predicate are kept unchanged.
        Term[] newSubs = new Term[l.subtrees.length];
        for (int i = 0; i < newSubs.length; i++) {
            newSubs[i] = sub((Term) l.subtrees[i]);
        }
        return new Literal(l.sign, (PredicateSymbol) l.val, newSubs);

    }

    /**
     * Performs a substitution application on a clause
     */
    public Clause sub(Collection<Literal> c) {
        Clause newC = new Clause();
        for (Literal l : c) {
            newC.add(sub(l));
        }
        return newC;
    }

    /**
     * Performs a substitution application on a term
     */
    public Term sub(Term t) {
        if (t.val instanceof VariableSymbol) {
            // Lookup is one step: a bound term is not substituted again, so with x->y and y->a, x
            // becomes y.
            if (this.containsKey(t.val)) {
                return this.get(t.val);
            } else {
                return t;
            }
        } else {
            // Non-variable nodes are rebuilt with each argument substituted; a leaf with no
            // subtrees becomes a new Term with an empty array.
            Term[] newSubs = new Term[t.subtrees.length];
            for (int i = 0; i < newSubs.length; i++) {
                newSubs[i] = sub((Term) t.subtrees[i]);
            }
            return new Term(t.val, newSubs);
        }
    }

    /**
     * Appends a substitution pair to a new substitution object
     */
    public Substitution add(Symbol x, Term t) {
        // Applies {x->t} to every existing value, then binds x, so {y->f(x)} with (x,a) gives
        // {y->f(a), x->a}; this map is left unchanged.
        Substitution b = new Substitution();
        Substitution c = new Substitution();
        c.put(x, t);
        for (Map.Entry<Symbol, Term> e : this.entrySet()) {
            b.put(e.getKey(), c.sub(e.getValue()));
        }
        b.put(x, t);
        return b;
    }

    /**
     * Appends a substitution pair to current substitution object without
     * substitution application
     */
    public Substitution addNoSub(Symbol x, Term t) {
        // Unlike add, this changes this map itself, and existing values keep any occurrences of x.
        this.put(x, t);
        return this;
    }

    public Term keySub(Term term) {
        ArrayList<Integer> tl = new ArrayList<>();
        int[] keyt = term.getKey();
        for (int i = 0; i < keyt.length; i++) {
            // A variable code whose symbol is bound is replaced by the bound term's whole key,
            // e.g. [f, X] with X->[g, a] gives [f, g, a]; unbound variables and other codes are
            // copied.
            if (TermParser.isVariable(keyt[i])) {
                Term tt = this.get(TermParser.sTable[keyt[i]]);
                if (tt != null) {
                    int[] tkey = tt.getKey();
                    for (int j = 0; j < tkey.length; j++) {
                        tl.add(tkey[j]);
                    }
                } else {
                    tl.add(keyt[i]);
                }
            } else {
                tl.add(keyt[i]);
            }
        }
        int[] keyl = new int[tl.size()];
        for (int i = 0; i < keyl.length; i++) {
            keyl[i] = tl.get(i);
        }
        return new KeyTerm(keyl);
    }

    public Literal keySub(Literal l) {
        ArrayList<Integer> tl = new ArrayList<>();
        int[] keyt = l.getKey();
        for (int i = 0; i < keyt.length; i++) {
            // Same splicing as the term version, but the result is a KeyLiteral.
            if (TermParser.isVariable(keyt[i])) {
                Term tt = this.get(TermParser.sTable[keyt[i]]);
                if (tt != null) {
                    int[] tkey = tt.getKey();
                    for (int j = 0; j < tkey.length; j++) {
                        tl.add(tkey[j]);
                    }
                } else {
                    tl.add(keyt[i]);
                }
            } else {
                tl.add(keyt[i]);
            }
        }
        int[] keyl = new int[tl.size()];
        for (int i = 0; i < keyl.length; i++) {
            keyl[i] = tl.get(i);
        }
        return new KeyLiteral(keyl);

    }

    public Clause keySub(Collection<Literal> c) {
        // Each literal is keyed on its own, into a new Clause.
        Clause newC = new Clause();
        for (Literal l : c) {
            newC.add(keySub(l));
        }
        return newC;
    }
}
