/*
 * Decides whether a clause list is satisfiable by repeatedly building an interpretation from
 * ground clauses and searching for new ground instances of the input clauses. run sorts and
 * renames the input and types its symbols and variables, either by inference or with one shared
 * type. It then loops: generateELs rebuilds the interpretation, findByPartialDisunification asks
 * one instance-iterator task per input clause for a ground clause, and IterativeSimpProcedure
 * simplifies the growing ground set. Deriving the empty clause answers false, and finding no
 * instance answers true. Typing has to finish before the loop, because the iterator and Util read
 * the static type environment set in run.
 */
package logic.main.function;

import concurrent.AbstractSimpleTaskProcedure;
import concurrent.SearchFailureException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import jfp.datatype.EmptyTuple;
import jfp.datatype.Pair;
import jfp.datatype.Triple;
import jfp.datatype.Tuple;
import jfp.dynamic.ExtensibleTypeAST;
import jfp.type.TFunction;
import jfp.type.TVar;
import jfp.type.UtilQuick;

import logic.concurrent.data.ClauseComparator;
import logic.concurrent.data.LiteralComparator;
import logic.concurrent.data.TermGenerator;
import logic.concurrent.data.TermTypedGenerator;
import logic.concurrent.function.IterativeSimpProcedure;
import logic.concurrent.main.data.ProgramParameters;
import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.Clause;
import logic.data.ClauseList;
import logic.data.FunctionSymbol;
import logic.data.Literal;
import logic.data.PredicateSymbol;
import logic.data.Trie;
import logic.data.Util;
import logic.data.VariableSymbol;
import logic.semantics.ELInterpretation;
import logic.semantics.Interpretation;
import logic.semantics.TrivialBooleanInterpretation;
import logic.semantics.env.TypeEnv;
import logic.semantics.type.TypeInferenceEngine;
import logic.syntax.TermParser;

/**
 * Conclusing if a logic formula represented as a clause list is satisfiable or not (typed version)
 */
public class ProofProcedure_Typed_PD_RO_Lazy extends AbstractSimpleTaskProcedure<ClauseList, Boolean> implements ProgramParameters {

    static final boolean verbose = false;
    /**
     * Smallest tree height over the renamed input clauses, and the starting depth bound of the
     * search. For example, clause heights 3, 2 and 5 give 2.
     */
    private int minLength;
    /**
     * Number of ground instances added during the current run. Each call to run resets it to zero.
     */
    public long index = 0;


    @SuppressWarnings("ThrowableResultIgnored")
    @Override
    public Boolean run(ClauseList problem) throws SearchFailureException {
        ClauseList logic = new ClauseList();
        TypeEnv typeEnv = new TypeEnv();
        Collections.sort(problem, new ClauseComparator());
        ClauseList syntaxProblem = renameVariables(problem);
        // Starting at Integer.MAX_VALUE lets the first clause's height replace it. With an empty
        // problem it stays there, so the depth loop never runs, no tasks exist, the search returns
        // null and run answers true.
        minLength = Integer.MAX_VALUE;
        for (Clause c : syntaxProblem) {
            for (Literal l : c) {
                l.getKey();
            }
            minLength = Math.min(Util.height(c), minLength);
        }
        // Both static fields are shared with the iterator and Util. They must point at this run's
        // environment before typing fills it and before any search starts.
        InstanceIteratorProcedure_Typed_PD_RO_Lazy.env = typeEnv;
        Util.env = typeEnv;
        SortedSet<FunctionSymbol> fs = TermGenerator.fs;
        // Inference gives each symbol its own inferred type. Otherwise monotype gives every
        // function symbol and variable one shared type.
        if (ProgramParametersDyn.getTypeInference()) {
            typeInference(syntaxProblem, fs, syntaxProblem, typeEnv);
        } else {
            monotype(typeEnv, fs, syntaxProblem);
        }
        for(Clause c : syntaxProblem) {
            logic.add(c);
        }
        // Starts from a trivial Boolean interpretation with the configured initial value.
        // generateELs refills it from the ground clauses in each round.
        ELInterpretation inter = new ELInterpretation(new TrivialBooleanInterpretation(ProgramParametersDyn.getInitialInterpretation()));
        ClauseList clauses = new ClauseList();
        index = 0;
        int capacity = TermParser.fsmap.size() + TermParser.psmap.size();
        Trie root = new Trie(capacity);
        // Each round adds one ground instance returned by the search. The loop ends only when the
        // search returns null or simplification derives the empty clause.
        while (true) {
            generateELs(inter, clauses);
            Clause ground = findByPartialDisunification(logic, inter.inter, root, typeEnv);
            if (ground == null) {
                break;
            }
            clauses.add(ground);
            index++;

            // iterative simplification
            Pair<ClauseList, Pair<Set<Literal>, Set<Literal>>> simp = IterativeSimpProcedure.simp(clauses);

            // Simplification can derive the empty clause from the newly added instance, which
            // shows the clause set is unsatisfiable.
            if (simp.fst().contains(EMPTY_CLAUSE)) {
                return false;
            }

            // The first set holds unit literals to insert into the trie and the second holds those
            // to remove. This keeps the trie, which every iterator task receives, in step with the
            // simplified clauses.
            Pair<Set<Literal>, Set<Literal>> trieUnits = simp.snd();
            for (Literal l : trieUnits.fst()) {
                root.addNode(l);
            }
            for (Literal l : trieUnits.snd())
                root.deleteNode(l);

            // The simplified list replaces the old one, so the next interpretation is built only
            // from clauses that survived simplification.
            clauses = simp.fst();
            if (clauses.contains(EMPTY_CLAUSE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one iterator task per input clause, seeded with the clause's literals split by truth
     * value under inter and with the shared trie. It then raises a depth bound from minLength
     * until some task yields a ground clause. Among the results at that depth, the one that orders
     * first under ClauseComparator.compareClauses is returned. Returns null once every task is
     * exhausted, and throws when the bound reaches MAX_CLAUSE_LENGTH with tasks still live.
     */
    private Clause findByPartialDisunification(Collection<Clause> logic, Interpretation inter, Trie root, TypeEnv typeEnv) {
        Clause best_clause = null;
        ClauseList copy = new ClauseList();
        copy.addAll(logic);
        InstanceIteratorProcedure_Typed_PD_RO_Lazy.verbose = false;
        InstanceIteratorProcedure_Typed_PD_RO_Lazy.IITask itask;
        List<InstanceIteratorProcedure_Typed_PD_RO_Lazy.IITask> tasks = new ArrayList<>();
        for (Clause clause : copy) {
            List<Literal> true_literals = new ArrayList<>();
            List<Literal> false_literals = new ArrayList<>();
            for (Literal l : clause) {
                if (inter.interpret(l)) {
                    true_literals.add(l);
                } else {
                    false_literals.add(l);
                }
            }
            Triple<List<Literal>, List<Literal>, Trie> input = new Triple<>(true_literals, false_literals, root);
            itask = (InstanceIteratorProcedure_Typed_PD_RO_Lazy.IITask) new InstanceIteratorProcedure_Typed_PD_RO_Lazy().create();
            itask.input(input);
            tasks.add(itask);
        }
        // loop over trees up to 2^10
        List<InstanceIteratorProcedure_Typed_PD_RO_Lazy.IITask> start = new ArrayList<>();
        // The depth bound is a static field of the iterator class, so every task reads the same
        // value. Each task is reset so its enumeration restarts under the new bound.
        for (int i = minLength; i < MAX_CLAUSE_LENGTH; i++) {
            InstanceIteratorProcedure_Typed_PD_RO_Lazy.max = i;
            start.clear();
            // Looping over a copy lets exhausted tasks be removed from tasks inside the loop
            // without a concurrent modification error.
            start.addAll(tasks);
            for (InstanceIteratorProcedure_Typed_PD_RO_Lazy.IITask task : start) {
                task.reset();
                if (task.hasNext()) {
                    try {
                        // Only the first solution of each task is taken at each depth.
                        List result = (List) task.next().run();
                        Clause ground = new Clause();
                        ground.addAll(result);
                        if (best_clause == null) {
                            best_clause = ground;
                        } else {
                            int h_min = ClauseComparator.compareClauses(ground, best_clause);
                            if (h_min < 0) {
                                best_clause = ground;
                            }
                        }
                    } catch (SearchFailureException ex) {
                        // A failing task is logged and skipped, and best_clause keeps its value,
                        // so the other tasks at this depth still compete.
                        Logger.getLogger(ProofProcedure_Typed_PD_RO_Lazy.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Exhausted tasks are dropped so later depths skip them, which lets the empty-list
                // test below end the search.
                if (task.isNoMoreSolutions()) {
                    tasks.remove(task);
                }
            }
            // The first depth that yields any clause ends the search, so a clause from a deeper
            // bound is never compared against it.
            if (best_clause != null) {
                return best_clause;
            } else if (tasks.isEmpty()) {
                return null;
            }
        }
        // Reaching the bound while tasks are still live is treated as an error, not as
        // satisfiable.
        if (tasks.isEmpty()) return null;
        throw new RuntimeException("ERROR: Max clause length.");
    }

    /**
     * Registers the ground literals of the given clause list with the
     * literal comparator, ground unit clauses first, in both polarities.
     *
     * @param logic
     */
    private void reorderGULiterals(ClauseList logic) {
        List<Literal> units = new ArrayList<>();
        List<Literal> glits = new ArrayList<>();
        for (Clause clause : logic) {
            // A ground single-literal clause counts as a unit, other ground clauses contribute all
            // their literals, and clauses with free variables are ignored.
            if (clause.size() == 1 && Util.FV(clause).isEmpty()) {
                units.add(clause.first());
            } else if (Util.FV(clause).isEmpty()) {
                glits.addAll(clause);
            }

        }
        for (Literal l : units) {
            // The positive form of each literal is registered before its negation, whatever sign
            // the literal has in the clause.
            LiteralComparator.addGroundUnitLiterals(l.sign ? l : l.negate());
            LiteralComparator.addGroundUnitLiterals(l.sign ? l.negate() : l);
        }
        for (Literal l : glits) {
            LiteralComparator.addGroundUnitLiterals(l.sign ? l : l.negate());
            LiteralComparator.addGroundUnitLiterals(l.sign ? l.negate() : l);
        }
    }

    /**
     * Clears the interpretation and refills it with the maximal literal of each clause in the
     * given list.
     */
    private void generateELs(ELInterpretation inter, ClauseList clauses) {
        inter.clear();
        for (Clause clause : clauses) {
            inter.add(clause.max());
        }
    }

    /**
     * Gives every function symbol and variable the same fresh type variable u. An arity-n symbol
     * gets n copies of u as its domain and u as its range, and a constant gets u alone; for
     * example, f of arity 2 becomes (u, u) to u. Each function symbol is also registered with one
     * term generator for u.
     */
    private void monotype(TypeEnv typeEnv, SortedSet<FunctionSymbol> fs, ClauseList syntaxProblem) {
        TVar untyped = new TVar(typeEnv);
        TermTypedGenerator ttiG = new TermTypedGenerator(untyped.getName(), typeEnv);
        List<VariableSymbol> varList = TypeInferenceEngine.variables(syntaxProblem);
        ExtensibleTypeAST ast;
        for (FunctionSymbol f : fs) {
            Tuple tuple = new EmptyTuple();
            for (int i = 0; i < f.arity; i++) {
                tuple = new Tuple(untyped, tuple);
            }
            ast = f.arity > 0 ? new TFunction(tuple, untyped) : untyped;
            typeEnv.bindType(f.name, ast);
            ttiG.addFunctionSymbol(f);
        }
        for (VariableSymbol var : varList) {
            typeEnv.bindType(var.name, untyped);
        }
        // If variables exist but no constant does, no ground term could be built. A constant named
        // after the type variable is therefore added to the parser's table and to the generator.
        if (!varList.isEmpty() && !hasConstant(ttiG)) {
            TermParser.addFunctionSymbol(untyped.getName(), 0);
            ttiG.addFunctionSymbol(TermParser.fsmap.get(untyped.getName()));
        }
    }

    /**
     * Returns false for a null generator, so a type that has no generator counts as lacking a
     * constant.
     */
    private static boolean hasConstant(TermTypedGenerator ttiG) {
        return ttiG != null && ttiG.getFunctionSymbols().stream().anyMatch(f -> f.arity == 0);
    }

    /**
     * Runs inference over the clauses, then binds each function symbol, predicate symbol and
     * variable to an instance of its inferred type. Function symbols are grouped into term
     * generators by the name of their range type, reusing a generator already in the TTI map. Each
     * type name found in a variable's type that has no constant gets a new constant named after
     * it, so terms of that type can be generated.
     */
    private void typeInference(ClauseList logic, SortedSet<FunctionSymbol> fs, ClauseList syntaxProblem, TypeEnv typeEnv) {
        TypeInferenceEngine.typeinference(logic, typeEnv);
        for (FunctionSymbol f : fs) {
            Object t0 = UtilQuick.getTypeInstance(typeEnv.getType(f.name), typeEnv);
            typeEnv.bindType(f.name, t0);
            // A constant's type serves as its own range. The casts assume both kinds are type
            // variables.
            TVar t0range = (t0 instanceof TFunction) ? (TVar) ((TFunction) t0).getRangeType() : (TVar) t0;
            if (TermTypedGenerator.getTTIMap().containsKey(t0range.getName())) {
                TermTypedGenerator ttiG = TermTypedGenerator.getTTIMap().get(t0range.getName());
                ttiG.addFunctionSymbol(f);
            } else {
                TermTypedGenerator ttiG = new TermTypedGenerator(t0range.getName(), typeEnv);
                ttiG.addFunctionSymbol(f);
            }
        }
        for (PredicateSymbol p : TermParser.psmap.values()) {
            Object t0 = typeEnv.getType(p.name);
            t0 = UtilQuick.getTypeInstance(t0, typeEnv);
            typeEnv.bindType(p.name, t0);
        }
        TypeInferenceEngine.variables(syntaxProblem);
        Set<String> sig = new HashSet<>();
        for (String x : Util.variables(logic)) {
            Object t0 = typeEnv.getType(x);
            t0 = UtilQuick.getTypeInstance(t0, typeEnv);
            typeEnv.bindType(x, t0);
            // If a cast fails, the names already added stay in sig and the rest of that variable's
            // type is skipped by the empty catch.
            try {
                if (t0 instanceof TFunction) {
                    TFunction tmp_t0 = (TFunction) t0;
                    Object[] obs = ((Tuple) tmp_t0.getDomainType()).toArray();
                    for (Object ob : obs) {
                        sig.add(((TVar) ob).getName());
                    }
                    sig.add(((TVar) tmp_t0.getRangeType()).getName());
                } else if (t0 instanceof TVar) {
                    sig.add(((TVar) t0).getName());
                }
            } catch (Exception e) {
                // TODO handle exceptions properly.
            }
        }
        for (String tiName : sig) {
            // hasConstant also returns false for a type that has no generator yet, and the next
            // line then creates one.
            if (!hasConstant(TermTypedGenerator.getTTIMap().get(tiName))) {
                TermTypedGenerator ttiG = TermTypedGenerator.getTTIMap().containsKey(tiName) ? TermTypedGenerator.getTTIMap().get(tiName) : new TermTypedGenerator(tiName, typeEnv);
                TermParser.addFunctionSymbol(tiName, 0);
                ttiG.addFunctionSymbol(TermParser.fsmap.get(tiName));
            }
        }
    }

    /**
     * Delegates to Util.renameVariables, and run then works on the returned list instead of the
     * sorted input.
     */
    ClauseList renameVariables(ClauseList problem) {
        return Util.renameVariables(problem);
    }
}
