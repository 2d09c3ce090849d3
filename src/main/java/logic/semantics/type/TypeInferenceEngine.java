/*
 * Infers types for the symbols and variables of a clause list by walking each literal tree and
 * unifying against bindings held in a TypeEnv. typeinference visits clauses in order, and ti
 * descends through predicates, functions and variables, creating fresh type variables for function
 * results. Because bindings accumulate in the shared TypeEnv, each later occurrence of a name is
 * checked against the type bound so far. variables collects the distinct variable symbols, and
 * getId supplies fresh type variable names from a static counter.
 */
package logic.semantics.type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jfp.datatype.Tuple;
import jfp.datatype.TupleFactory;
import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleTypeAST;
import jfp.type.TFunction;
import jfp.type.TVar;
import jfp.type.TypeException;
import jfp.type.UtilQuick;

import logic.data.Clause;
import logic.data.ClauseList;
import logic.data.FunctionSymbol;
import logic.data.Literal;
import logic.data.PredicateSymbol;
import logic.data.Symbol;
import logic.data.Tree;
import logic.data.VariableSymbol;
import logic.semantics.env.TypeEnv;

public class TypeInferenceEngine {

    public static void typeinference(ClauseList logic, TypeEnv typeEnv) {
        int i = 0;
        while (i < logic.size()) {
            ti(logic.get(i), typeEnv);
            i++;
        }
    }

    private static void ti(Clause c, TypeEnv typeEnv) {
        for (Literal l : c) {
            ti(l, typeEnv);
        }
    }

    /**
     * Returns the type a subtree gives its parent: the tuple of argument types for a predicate,
     * the range for a function, the type variable for a constant or variable, and null for any
     * other symbol. For example, p(f(X), c) with the counter at 0 binds X to X, f to (X) to tv0, c
     * to tv1 and p to (tv0, tv1).
     */
    private static Object ti(Tree<Symbol> t, TypeEnv typeEnv) {
        List<Object> typelist = new ArrayList<>();
        Object tmpType;
        ExtensibleTypeAST t0;
        if (t.val instanceof PredicateSymbol) {
            PredicateSymbol ps = (PredicateSymbol) t.val;
            for (int i = 0; i < ps.arity; i++) {
                typelist.add(ti(t.subtrees[i], typeEnv));
            }
            Tuple type = TupleFactory.create(typelist);
            if ((tmpType = typeEnv.getType(ps.name)) != null) {
                try {
                    // A symbol seen before must unify with its stored type, otherwise a
                    // TypeException naming the symbol is thrown. An ASTException is only printed.
                    if (!UtilQuick.unifiable(type, tmpType, typeEnv)) throw new TypeException(ps.name);
                    type = (Tuple) UtilQuick.getTypeInstance(type, typeEnv);
                    typeEnv.bindType(ps.name, type);
                } catch (ASTException ex) {
                    ex.printStackTrace();
                }
            } else typeEnv.bindType(ps.name, type);
            return type;
        } else if (t.val instanceof FunctionSymbol) {
            FunctionSymbol fs = (FunctionSymbol) t.val;
            for (int i = 0; i < fs.arity; i++) {
                typelist.add(ti(t.subtrees[i], typeEnv));
            }
            // Each occurrence gets a fresh result variable, so two uses of f start out unrelated
            // and only unification with the stored binding links them.
            t0 = fs.arity == 0 ? new TVar(getId()) : new TFunction(TupleFactory.create(typelist), new TVar(getId()));
            if ((tmpType = typeEnv.getType(fs.name)) != null) {
                try {
                    if (!UtilQuick.unifiable(t0, (ExtensibleTypeAST) tmpType, typeEnv)) throw new TypeException(fs.name);
                    t0 = (ExtensibleTypeAST) UtilQuick.getTypeInstance(t0, typeEnv);
                    typeEnv.bindType(fs.name, t0);
                } catch (ASTException ex) {
                    ex.printStackTrace();
                }
            } else {
                typeEnv.bindType(fs.name, t0);
            }
            return fs.arity == 0 ? t0 : (ExtensibleTypeAST) ((TFunction) t0).getRangeType();
        } else if (t.val instanceof VariableSymbol) {
            VariableSymbol vs = (VariableSymbol) t.val;
            // The type variable takes the variable's own name, so all occurrences of one variable
            // name share a single type across clauses.
            t0 = new TVar(vs.name);
            if ((tmpType = typeEnv.getType(vs.name)) != null) {
                try {
                    if (!UtilQuick.unifiable(t0, (ExtensibleTypeAST) tmpType, typeEnv)) throw new TypeException(vs.name);
                    t0 = (ExtensibleTypeAST) UtilQuick.getTypeInstance(t0, typeEnv);
                    typeEnv.bindType(vs.name, t0);
                } catch (ASTException ex) {
                    ex.printStackTrace();
                }
            } else {
                typeEnv.bindType(vs.name, t0);
            }
            return t0;
        }
        return null;
    }

    /**
     * Results pass through a HashSet, so duplicates are dropped and the list order does not follow
     * the clauses.
     */
    public static List<VariableSymbol> variables(ClauseList logic) {
        Set<VariableSymbol> result = new HashSet<>();
        int i = 0;
        while (i < logic.size()) {
            for (Literal l : logic.get(i)) {
                variables(l, result);
            }
            i++;
        }
        return new ArrayList(result);
    }

    public static void variables(Tree<Symbol> t, Set<VariableSymbol> result) {
        if (t.val instanceof PredicateSymbol) {
            PredicateSymbol ps = (PredicateSymbol) t.val;
            for (int i = 0; i < ps.arity; i++) {
                variables(t.subtrees[i], result);
            }
        } else if (t.val instanceof FunctionSymbol) {
            FunctionSymbol fs = (FunctionSymbol) t.val;
            for (int i = 0; i < fs.arity; i++) {
                variables(t.subtrees[i], result);
            }
        } else if (t.val instanceof VariableSymbol) {
            result.add((VariableSymbol) t.val);
        }
    }
    /**
     * Never reset, so fresh names stay unique across all inference runs in the process: the first
     * call gives tv0 and the next tv1.
     */
    static int id = 0;

    private static String getId() {
        return "tv" + (id++);
    }
}
