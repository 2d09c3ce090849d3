/*
 * Enumerates instances of a clause lazily, one per hasNext/next pair. The clause is split into
 * literals that must match a trie of known literals and literals that must not. A clause without
 * free variables is checked against the trie once. A clause with only true literals is matched
 * through combination lookups filtered by height. Otherwise a system of length constraints over
 * the free variables is solved into an integer tree; each solution fixes a term length per
 * variable, and a trie lookup plus a typed term generator bind the variables. input must come
 * before hasNext, and the static env must hold the variable types.
 */
package logic.main.function;

import chercher.IntegerForest;
import chercher.IntegerTree;

import concurrent.AbstractAnalyzerTaskFactory;
import concurrent.SearchFailureException;
import concurrent.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfp.datatype.EmptyTuple;
import jfp.datatype.Pair;
import jfp.datatype.Triple;
import jfp.datatype.Tuple;
import jfp.dynamic.ExtensibleTypeAST;
import jfp.type.TFunction;
import jfp.type.TVar;

import logic.concurrent.data.TermTypedGenerator;
import logic.concurrent.data.TermTypedIterator;
import logic.concurrent.data.TermTypedListML;
import logic.concurrent.function.MFunctionSetProcedure;
import logic.concurrent.main.data.ProgramParameters;
import logic.data.Clause;
import logic.data.FunctionSymbol;
import logic.data.LengthMap;
import logic.data.Literal;
import logic.data.Substitution;
import logic.data.SubstitutionHandler;
import logic.data.Symbol;
import logic.data.Term;
import logic.data.Trie;
import logic.data.Util;
import logic.data.VariableSymbol;
import logic.semantics.env.TypeEnv;
import logic.syntax.TermParser;

/**
 * Each create call returns a new IITask with its own search state, while the static max, iforest
 * and env are shared by every task.
 */
public class InstanceIteratorProcedure_Typed_PD_RO_Lazy extends AbstractAnalyzerTaskFactory<Triple<List<Literal>, List<Literal>, Trie>, List<Literal>>
        implements ProgramParameters {

    @Override
    public Task<Triple<List<Literal>, List<Literal>, Trie>, List<Literal>> create() {
        return new IITask();

    }

    public final class IITask implements Task<Triple<List<Literal>, List<Literal>, Trie>, List<Literal>> {
        /**
         * Set only when the input has no false literals; it selects the hasNext branch that skips
         * solving length constraints.
         */
        private boolean alltrueliterals;
        private List<Literal> falseLiterals;
        private List<Literal> trueLiterals;
        private Triple<List<Literal>, List<Literal>, Trie> input;
        /**
         * Clause staged by hasNext and handed out by next; while it is non-null, hasNext returns
         * true without searching.
         */
        private Clause next;
        /**
         * Instances already handed out; the non-ground branches check it before staging, since a
         * length solution is retried after each hit.
         */
        private Set<Clause> seen = new HashSet<Clause>();
        /**
         * Taken from the trie's depth in input; it bounds the true literals when it is below max.
         */
        private int maxTrueLit = 0;
        private boolean noMoreSolutions = false;
        /**
         * One handler reused for every lookup in the mixed branch; it reads currentSolution and lm
         * at the time it is called.
         */
        handlerImpl handlerImpl = new handlerImpl();

        @Override
        public boolean hasNext() {
            // A pending instance is not consumed here, only by next, so repeated hasNext calls
            // give the same answer.
            if (next != null) return true;
            if (freeVars.isEmpty()) {
                return hasNextGrnd();
            } else if (alltrueliterals) {

                // A zero non entry at index max ends this branch; the search is also marked
                // exhausted when the trie depth is below max.
                if (trie.non[max] == 0) {
                    if (maxTrueLit < max) noMoreSolutions = true;
                    return false;
                }

                final int h = max;

                return trie.lookupCombinationsNoBound(trueLiterals, new SubstitutionHandler() {

                    @Override
                    public boolean handle(Substitution m) {
                        // Only instances of height exactly max that were not handed out are
                        // staged; the handler's true becomes the lookup result and so hasNext's
                        // answer.
                        Clause c = m.keySub(lits);
                        if (Util.height(c) != h || seen.contains(c))
                            return false;
                        next = c;
                        return true;
                    }

                });

            } else {
                // The constraint system is solved once per input or reset; later calls resume from
                // currentSolution.
                if (solutions == null) {
                    solveNIG(lits, freeVars);

                }
                // After a hit the solution is not advanced, so the next call retries the same
                // lengths and seen skips instances already given out.
                while (currentSolution != null) {
                    prepareST();
                    if (trie.lookupCombinations(trueLiterals, lm, handlerImpl))
                        return true;

                    prevSolution = currentSolution;
                    currentSolution = solutions.nextSolution(currentSolution);
                }
                return false;
            }
        }

        LengthMap lm = new LengthMap();
        Trie trie = null;

        /**
         * Walks back from currentSolution along backlinks: the node holds the last free variable
         * and each backlink the one before, with value plus one as the term length. For freeVars
         * [X,Y] with node value 2 and backlink value 0, Y gets length 3 and X length 1.
         */
        void prepareST() {
            IntegerTree.IntTreeNode solution = currentSolution;
            // Cleared so no length from the previous solution remains.
            lm.clear();
            for (int varcounter = freeVars.size() - 1; varcounter >= 0; varcounter--) {
                VariableSymbol varsymbol = freeVars.get(varcounter);
                lm.put(varsymbol.name, solution.value + 1);
                solution = solution.getBacklink();
            }
        }

        /**
         * A ground clause has a single candidate, yielded only if its height equals max, each true
         * literal is in the trie and no false literal is. Every exit except a height above max
         * sets noMoreSolutions, so the candidate is offered at most once.
         */
        private boolean hasNextGrnd() {

            if (isNoMoreSolutions()) return false;

            if (Util.height(lits) != max) {
                if (Util.height(lits) < max)
                    noMoreSolutions = true;
                return false;
            }


            final Clause c = new Clause();
            c.addAll(lits);
            if (maxTrueLit < Util.height(trueLiterals)) {
                noMoreSolutions = true;
                return false;
            }


            // Accepting the first match makes lookupNoBound report only whether the literal
            // matches anything.
            SubstitutionHandler noBoundHandler = new SubstitutionHandler() {

                @Override
                public boolean handle(Substitution m) {
                    return true;
                }

            };


            for (Literal lit : trueLiterals) {

                if (!trie.lookupNoBound(lit, noBoundHandler)) {

                    noMoreSolutions = true;

                    return false;

                }


            }


            for (Literal lit : falseLiterals) {

                if (trie.lookupNoBound(lit, noBoundHandler)) {

                    noMoreSolutions = true;

                    return false;
                }

            }

            // Flagged before returning, so after next takes the clause the following hasNext
            // returns false.
            noMoreSolutions = true;
            next = c;
            return true;
        }


        public boolean isNoMoreSolutions() {
            return noMoreSolutions;
        }

        /**
         * Stores true literals before false ones in lits, collects the free variables and each
         * literal's occurrence counts for solveNIG, and always returns false. seen and solutions
         * are left to reset.
         */
        @Override
        public boolean input(Triple<List<Literal>, List<Literal>, Trie> input) {
            this.input = input;
            trueLiterals = input.fst();
            falseLiterals = input.snd();
            lits = new ArrayList<Literal>();
            lits.addAll(trueLiterals);
            lits.addAll(falseLiterals);
            trie = input.third();
            freeVars = Util.FV(lits);
            next = null;
            maxTrueLit = trie.depth;
            for (Literal lit : lits) {
                omap.put(lit, Util.occurrences(lit, freeVars));
            }
            // alltrueliterals is only ever set to true, here.
            if (falseLiterals.size() == 0) alltrueliterals = true;
            return false;
        }

        @Override
        public TaskInstance<List<Literal>> next() {

            // Uses whatever hasNext staged, so it should follow a true hasNext; the clause goes
            // into seen before run, which copies it into a new list.
            final Clause c = next;
            next = null;
            seen.add(c);
            return new TaskInstance<List<Literal>>() {
                @Override
                public List<Literal> run() throws SearchFailureException {
                    List<Literal> cclist = new ArrayList<Literal>();
                    cclist.addAll(c);
                    return cclist;
                }
            };
        }


        public Clause peek() {
            return next;
        }

        public void reset() {
            // Clears exhaustion, the solved system, the staged clause and seen so the same input
            // can be enumerated again.
            noMoreSolutions = false;
            solutions = null;
            next = null;
            seen.clear();
        }

        @Override
        public String toString() {
            return "IITask{" +
                    next +
                    '}';
        }

        public void setNext(Clause next) {
            this.next = next;
        }



        /**
         * All literals, true ones first; instances are built from it with keySub.
         */
        List<Literal> lits;

        List<VariableSymbol> freeVars;

        /**
         * For each literal, how often each free variable occurs in it; rows of the constraint
         * system in solveNIG.
         */
        HashMap<Literal, Map<VariableSymbol, Integer>> omap = new HashMap<Literal, Map<VariableSymbol, Integer>>();

        IntegerTree solutions;

        /**
         * Node of the current length solution; its backlink chain covers each free variable, last
         * one first.
         */
        IntegerTree.IntTreeNode currentSolution;

        IntegerTree.IntTreeNode prevSolution;

        // Builds the length constraints of the literals over the free variables and steps to the first solution.
        private IntegerTree.IntTreeNode solveNIG(Collection<Literal> lits, List<VariableSymbol> freeVars) {
            // Each literal gives one row whose coefficients count the free variables' occurrences
            // and whose bound is max minus key length plus one; max 10 and key length 4 give 7.
            // True literals use the trie depth instead when max exceeds it, with flag false.
            int lhssize = lits.size();
            int rhsarity = freeVars.size();
            int index[][] = new int[lhssize][];
            int maxLength[] = new int[lhssize];
            int upperbounds[] = new int[rhsarity];
            boolean flag[] = new boolean[lhssize];
            int lhsrow = 0;
            for (Literal lit : lits) {
                Map<VariableSymbol, Integer> occurrences = omap.get(lit);
                int[] lhsindex = new int[rhsarity];


                for (int i = 0; i < freeVars.size(); i++) {
                    lhsindex[i] = occurrences.get(freeVars.get(i));
                }

                index[lhsrow] = lhsindex;
                if (trueLiterals.contains(lit)) {
                    if (max <= maxTrueLit) {
                        maxLength[lhsrow] = max - lit.getKey().length + 1;
                        flag[lhsrow] = true;
                    } else {
                        maxLength[lhsrow] = maxTrueLit - lit.getKey().length + 1;
                        flag[lhsrow] = false;
                    }
                } else {

                    maxLength[lhsrow] = max - lit.getKey().length + 1;
                    flag[lhsrow] = true;


                }
                lhsrow++;

                // Prints each row's coefficients as terms such as 1A+0B=, one letter per variable
                // position, without the bound.
                if (verbose) {
                    char litchar = 'A';

                    for (int i = 0; i < freeVars.size(); i++) {

                        System.out.print(lhsindex[i] + "" + (litchar++) + (i == freeVars.size() - 1 ? "=" : "+"));

                    }

                }

            }



            // Each variable's upper bound is its type's term length bound less one, matching the
            // plus one in prepareST and handlerImpl: bound 3 gives 2, allowing lengths 1 to 3.
            // Unbounded types keep MAX_VALUE.
            for (VariableSymbol vs : freeVars) {
                int varIndex = freeVars.indexOf(vs);
                int ub = TermTypedIterator.getTermLengthBound(((TVar) env.getType(vs.name)).getName());
                upperbounds[varIndex] = ((ub == Integer.MAX_VALUE) ? Integer.MAX_VALUE : ub - 1);
            }
            solutions = iforest.getIntegerTree(index, maxLength, flag, upperbounds);
            // A tree not reporting overflow marks the search exhausted, but hasNext's mixed branch
            // still walks the solutions it holds.
            if (!solutions.overflow()) {
                noMoreSolutions = true;
            }
            // First solution, or null, which makes hasNext return false at once.
            IntegerTree.IntTreeNode node = solutions.nextSolution(currentSolution);
            prevSolution = currentSolution;
            currentSolution = node;

            return currentSolution;
        }
        /**
         * Unbound variables of a trie match get typed terms of their solved length from
         * MFunctionSetProcedure; each assignment yields an unseen instance if no false literal
         * matches the trie. Returning true stops the lookup with next staged.
         */
        private class handlerImpl implements SubstitutionHandler {
            public boolean handle(Substitution m) {
                Task mfactory = new MFunctionSetProcedure<>().create();
                List<TermTypedListML> terms = new ArrayList<TermTypedListML>();
                terms.clear();
                IntegerTree.IntTreeNode solution = currentSolution;
                List<VariableSymbol> vars = new ArrayList<VariableSymbol>();
                // Same backward walk as prepareST, so solution stays aligned with freeVars even
                // for variables m already binds.
                for (int varcounter = freeVars.size() - 1; varcounter >= 0; varcounter--) {
                    VariableSymbol varsymbol = freeVars.get(varcounter);
                    if (!m.containsKey(varsymbol)) {
                        vars.add(varsymbol);
                        terms.add(new TermTypedListML(solution.value + 1, ((TVar) env.getType(varsymbol.name)).getName()));
                    }
                    solution = solution.getBacklink();
                }
                mfactory.input(new Pair<List<VariableSymbol>, List<TermTypedListML>>(vars, terms));
                while ((mfactory != null) && mfactory.hasNext()) {
                    Pair<List<Symbol>, List<Term>> result = null;
                    try {
                        result = (Pair<List<Symbol>, List<Term>>) mfactory.next().run();
                    } catch (SearchFailureException e) {
                        e.printStackTrace();
                        continue;
                    }
                    Substitution m2 = new Substitution();
                    // Each assignment starts from a copy of the trie match alone.
                    m2.putAll(m);

                    for (int j = 0; j < result.fst().size(); j++) {
                        m2 = m2.addNoSub(result.fst().get(j), result.snd().get(j));
                    }
                    boolean sat = false;
                    // Only whether some false literal matches under m2 and lm matters; the loop
                    // still checks all of them.
                    for (Literal lit : falseLiterals) {
                        if (trie.lookup(lit, m2, lm, new SubstitutionHandler() {

                            public boolean handle(Substitution m) {

                                return true;
                            }


                        })) {

                            sat = true;

                        }

                    }
                    if (!sat) {
                        Clause instance = m2.keySub(lits);
                        if (!seen.contains(instance)) {
                            next = instance;
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }

    /**
     * Demo: gives every symbol one shared type variable, loads P(f(h(a,c)),b) into a trie, and
     * prints instances of P(f(A),B) with negated P(X,Y) as a false literal, calling hasNext at
     * most 100 times.
     */
    public static void main(String[] args) {

        TermParser.addPredicateSymbol("P", 2);
        TermParser.addFunctionSymbol("f", 1);
        TermParser.addFunctionSymbol("h", 2);
        TermParser.addFunctionSymbol("a", 0);
        TermParser.addFunctionSymbol("b", 0);
        TermParser.addFunctionSymbol("c", 0);
        TermParser.addVariableSymbol("A");
        TermParser.addVariableSymbol("B");
        TermParser.addVariableSymbol("X");
        TermParser.addVariableSymbol("Y");

        env = new TypeEnv();

        TVar ts = new TVar(env);

        TermTypedGenerator generator = new TermTypedGenerator(ts.getName(), env);

        Collection<FunctionSymbol> allfs = TermParser.fsmap.values();

        Collection<VariableSymbol> allvs = TermParser.vsmap.values();



        for (FunctionSymbol fs : allfs) {
            Tuple argTypes = new EmptyTuple();
            // The argument tuple is built by prepending ts once per argument; nullary symbols get
            // ts itself.
            for (int i = 0; i < fs.arity; i++) {
                argTypes = new Tuple(ts, argTypes);
            }
            ExtensibleTypeAST t = (fs.arity > 0) ? new TFunction(argTypes, ts) : ts;
            env.bindType(fs.name, t);
            generator.addFunctionSymbol(fs);
        }

        for (VariableSymbol vs : allvs) {
            env.bindType(vs.name, ts);
        }


        Literal l = TermParser.parseLiteral("P(f(A),B)");

        Literal cl = TermParser.parseLiteral("P(X,Y)");



        Literal lit = TermParser.parseLiteral("P(f(h(a,c)),b)");
        Literal lit4 = TermParser.parseLiteral("P(h(a,b),b)");


        final List<Literal> lhs = new ArrayList<Literal>();
        lhs.add(l);


        final List<Literal> rhs = new ArrayList<Literal>();
        cl.getKey();
        rhs.add(cl.negate());


        Trie trie = new Trie(10);

        trie.addNode(lit);

        // Prints each substitution under which P(f(A),B) matches the trie.
        trie.lookupNoBound(l, new SubstitutionHandler() {
            @Override
            public boolean handle(Substitution m) {
                System.out.println("found: " + m);
                return true;
            }
        });


        // Set before input and hasNext, as every branch compares heights and lengths with it.
        max = 10;

        Task<Triple<List<Literal>, List<Literal>, Trie>, List<Literal>> t = new InstanceIteratorProcedure_Typed_PD_RO_Lazy().create();
        t.input(new Triple<List<Literal>, List<Literal>, Trie>(lhs, rhs, trie));
        for (int i = 0; i < 100; i++) {
            try {

                if (t.hasNext())
                    System.out.println(t.next().run());
            } catch (SearchFailureException e) {
            }
        }
    }

    static boolean verbose = false;
    /**
     * Defaults to MAX_CLAUSE_LENGTH and is shared by all tasks.
     */
    public static int max = MAX_CLAUSE_LENGTH;
    private static IntegerForest iforest = new IntegerForest();
    /**
     * Must be assigned before any non-ground search, which reads variable types from it.
     */
    public static TypeEnv env;


}
