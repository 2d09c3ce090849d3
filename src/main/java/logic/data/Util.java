/*
 * Static routines over literals stored as prefix-encoded int keys, where each entry indexes
 * TermParser.sTable and the last entry is a mark. A one-sided matcher binds variables of a first
 * key to subterms of a second key, passing a shared two-slot cursor through its recursion. The
 * unification and disunification searches use it to walk a clause's literals against literals
 * loaded into a PrefixList from an ELInterpretation, and they collect instantiated clauses. For a
 * literal with no stored counterpart, disunification splits the clause with xdiffs, diffs and
 * diff, which build terms that leave a matched term at its root or at one argument. These use the
 * static env and create fresh TempVar variables.
 */
package logic.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import jfp.datatype.EmptyTuple;
import jfp.datatype.Pair;
import jfp.datatype.Tuple;
import jfp.type.TFunction;
import jfp.type.TVar;

import logic.concurrent.data.TermTypedGenerator;
import logic.semantics.ELInterpretation;
import logic.semantics.Interpretation;
import logic.semantics.TrivialBooleanInterpretation;
import logic.semantics.env.TypeEnv;
import logic.syntax.TermParser;

public class Util {
	/**
	 * Type environment that diff reads and extends; it must be assigned before any call reaches
	 * diff, as main does.
	 */
	public static TypeEnv env;

	/**
	 * Both keys must share the final mark entry and the predicate id at index 0; the predicate's
	 * arguments are then matched from index 1 in each key, and only variables of l are bound into
	 * sub.
	 */
	public static boolean unify(Literal l, Literal l2, Substitution sub){
		int[] key = l.getKey();
		int[] key1 = l2.getKey();
		if (key[key.length - 1] != key1[key1.length - 1]) {//mark
			return false;
		}
		if (key[0] != key1[0]) {//case type 1: different symbol
			return false;
		}
		// Slot 0 indexes key and slot 1 indexes key1; both move past each subterm as it is
		// consumed.
		int[] head = {1,1};
		PredicateSymbol p = (PredicateSymbol) TermParser.sTable[key[0]];
		return unify(key, key1, head, p.arity, sub);
	}
	
	/**
	 * Each call leaves the cursor just past the subterm it consumed, so the next argument starts
	 * there; the first failure stops the loop with cursor and sub left part-way.
	 */
	public static boolean unify(int[] key, int[] key1, int[] cursor, int arity, Substitution sub) {
		for(int i = 0; i < arity; i++){
			if(unify(key, key1, cursor, sub) == false){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Equal function symbols descend into their arguments; a variable in key is bound now or, if
	 * already bound, its binding is matched again against key1. Every other pair fails, including
	 * a variable that appears only in key1.
	 */
	public static boolean unify(int[] key, int[] key1, int[] cursor, Substitution sub) {
		Symbol s = TermParser.sTable[key[cursor[0]]];
		Symbol s2 = TermParser.sTable[key1[cursor[1]]];
		if (s instanceof FunctionSymbol && s2 instanceof FunctionSymbol) { //function symbols
			if (s.id != s2.id) { //different symbol
				return false;
			}
			cursor[0]++;
			cursor[1]++;
			return unify(key, key1, cursor, ((FunctionSymbol) s).arity, sub);
		} else if (s instanceof VariableSymbol) { //variable symbol
			Term t = sub.get(s);
			if (t != null) {
				// The bound term is walked from its own index 0, so head[1] ends past the key1
				// subterm just compared and is copied back.
				int[] head = {0,cursor[1]};
				boolean b = unify(t.getKey(), key1, head, sub);
				cursor[0]++;
				cursor[1] = head[1]; //update the key1 index
				return b;
			} else {
				// subterm reads every symbol it spans as a FunctionSymbol.
				KeyTerm kt = subterm(key1, cursor[1]);
				sub.addNoSub(s, kt);
				cursor[0]++;
				cursor[1] += kt.size();
				return true; 
			}
		}
		return false;
	}

	/**
	 * Returns true when every substitution in l2 shares at least one equal binding with l; it
	 * works on a copy, so l2 is unchanged. An empty l2 gives true, and an empty l gives true only
	 * when l2 is also empty.
	 */
	public static boolean factor(Substitution l, List<Substitution> l2){
		List<Substitution> copy = new ArrayList<>();
		copy.addAll(l2);
		for(Symbol x : l.keySet()){
			Term t = l.get(x);
			for(Iterator<Substitution> i = copy.iterator(); i.hasNext(); ){
				Substitution s = i.next();
				if(t.equals(s.get(x))){
					i.remove();
				}
			}
		}
		return copy.isEmpty();
	}
	
	/**
	 * Finds the end of the term at cursor with a stack of remaining-argument counts. For key h a f
	 * c, where h has arity 2 and f arity 1: the stack goes 2, then 1 and 0 for a, then 0 and 1 for
	 * f, then 0 and 0 for c. It then empties with i four past cursor, so h(a,f(c)) is copied.
	 */
	private static KeyTerm subterm(int[] key, int cursor){
		Stack<Integer> arities = new Stack<>();
		arities.push(((FunctionSymbol)TermParser.sTable[key[cursor]]).arity);
		int i =cursor+1;
		while(!arities.isEmpty()){
			int arity = arities.pop();
			if(arity == 0){
				continue;
			}
			arities.push(arity-1);
			arities.push(((FunctionSymbol)TermParser.sTable[key[i]]).arity);
			i++;
		}
		int[] sub = Arrays.copyOfRange(key, cursor, i);
		return new KeyTerm(sub);
	}
	
	/**
	 * On a match, returns the substitutions from diffs. On no match, returns one empty
	 * substitution so callers keep l unchanged. The list can be empty when the match binds
	 * nothing.
	 */
	public static List<Substitution> xdiffs(Literal l, Literal l2){
		Substitution m = new Substitution();
		List<Substitution> subs;
		if(unify(l, l2, m)){
			subs = diffs(l, m);
		} else {
			subs = new ArrayList<>();
			subs.add(new Substitution());
		}
		return subs;
	}
	
	/**
	 * For the k-th binding x->t in m's iteration order, each result keeps the earlier bindings as
	 * in m and sends x to one term from diff(t). With m = {A->s, B->t}, this gives A->s' for each
	 * s', then A->s with B->t' for each t'.
	 */
	public static List<Substitution> diffs(Literal l, Substitution m){
		List<Substitution> subs = new ArrayList<>();
		Substitution leftCaseEle = new Substitution();
		variables(l, new ArrayList<>());
		for(Map.Entry<Symbol, Term> e : m.entrySet()){
			VariableSymbol x = (VariableSymbol)e.getKey();
			Term t = e.getValue();
			List<Term> diff = diff(t.getKey(), 0);
			for(Term d : diff){
				Substitution s = new Substitution();
				s.putAll(leftCaseEle);
				s.put(x, d);
				subs.add(s);
			}
			leftCaseEle.put(x, t);
		}
		return subs;
	}
	
	/**
	 * Counter for the fresh TempVar names made in diff; all calls share it and nothing here resets
	 * it.
	 */
	public static int tempVarNameId = 0;
	public static final Term[] EMPTY_TERM_ARRAY = new Term[0];
	
	/**
	 * Builds terms that differ from the term at key[cursor]. Each other function symbol listed by
	 * the generator for the head's type gives that symbol applied to fresh variables. For the head
	 * itself, argument j is replaced by each of its own differences, with earlier arguments copied
	 * and later ones fresh; a constant head adds nothing for itself. For h(a,c) this gives h(d,T)
	 * for each d from diff(a), then h(a,e) for each e from diff(c).
	 */
	public static List<Term> diff(int[] key, int cursor){
		List<Term> diff = new ArrayList<>();
		FunctionSymbol f = (FunctionSymbol) TermParser.sTable[key[cursor]];
		Object t = env.getType(f.name);
		// A constant's type is a bare TVar; a function's is a TFunction whose range type names the
		// generator.
		TVar tvar = t instanceof TVar ? (TVar) t : (TVar)((TFunction) t).getRangeType();
		TermTypedGenerator gen = TermTypedGenerator.getTTIMap().get(tvar.getName());
		Set<FunctionSymbol> fs = gen.getFunctionSymbols();
		for(FunctionSymbol fi : fs){
			if(!fi.equals(f)){
				int[] temp = new int[fi.arity+1];
				temp[0] = fi.id;
				if(fi.arity > 0){
					Tuple domainTypes = (Tuple) ((TFunction) env.getType(fi.name)).getDomainType();
					for(int i = 1; i < fi.arity + 1; i++){
						// Each argument gets a new variable, registered with TermParser and bound
						// to the next domain type so later diff calls can look it up.
						String tname = "TempVar"+(tempVarNameId++);
						TermParser.addVariableSymbol(tname);
						VariableSymbol pendant = TermParser.vsmap.get(tname);
						env.bindType(tname, domainTypes.hd());
						domainTypes = domainTypes.tl();
						temp[i] = pendant.id;
					}
				}
				diff.add(new KeyTerm(temp));
			} else {
				if(fi.arity > 0){
					int cursor0 = cursor+1;
					int[] temp = {fi.id};
					Object[] domainTypes = ((Tuple) ((TFunction) t).getDomainType()).toArray();
					for(int j = 0; j < fi.arity; j++){
						List<Term> subTerms = diff(key, cursor0);
						for(Term subTerm : subTerms){
							int[] newSubTermKey = subTerm.getKey();
							int subTermKeyLength = newSubTermKey.length;
							// Head plus the j copied arguments already in temp, then the new
							// subterm, then one fresh variable for each of the arity-j-1 later
							// positions.
							int[] newTemp = new int[temp.length + subTermKeyLength + fi.arity-j-1];
							System.arraycopy(temp, 0, newTemp, 0, temp.length);
							System.arraycopy(newSubTermKey, 0, newTemp, temp.length, subTermKeyLength);
							for(int k = j+1; k < fi.arity; k++){
								String tname = "TempVar"+(tempVarNameId++);
								TermParser.addVariableSymbol(tname);
								VariableSymbol v = TermParser.vsmap.get(tname);
								env.bindType(tname, domainTypes[k]);
								newTemp[temp.length + subTermKeyLength + k -j-1] = v.id;
							}
							diff.add(new KeyTerm(newTemp));
						}
						// The original j-th argument is appended to temp and cursor0 moves past
						// it, so the next position is read and copied correctly.
						KeyTerm kt = subterm(key, cursor0);
						int[] subTermKey = kt.getKey();
						cursor0 += subTermKey.length;
						int[] newTemp = new int[temp.length + subTermKey.length];
						System.arraycopy(temp, 0, newTemp, 0, temp.length);
						System.arraycopy(subTermKey, 0, newTemp, temp.length, subTermKey.length);
						temp = newTemp;
					}
				}
			}
		}
		return diff;
	}
	
	/**
	 * The PrefixList is sized by the counts of function and predicate symbols and holds every
	 * literal of el.
	 */
	public static void unification(List<Literal> literals, int i, Set<Clause> unifies, ELInterpretation el){
		PrefixList nodes = new PrefixList(TermParser.fsmap.size() + TermParser.psmap.size());
		for(Literal l : el){
			nodes.addNode(l);
		}
		unification(literals, i, unifies, nodes, el.inter);
	}
	
	/**
	 * A literal that interp makes false is skipped. A true one must match the negation of some
	 * stored literal, and each match instantiates the whole list before the search goes on. A true
	 * literal with no lookup result ends its branch with nothing recorded, and each list that
	 * reaches the end becomes a Clause.
	 */
	public static void unification(List<Literal> literals, int i, Set<Clause> unifies, PrefixList pl, Interpretation interp){
		if(i < literals.size()){
			Literal l = literals.get(i);
			if(interp.interpret(l)){
				Pair<PrefixList.PrefixSkipNode, Integer> p = pl.lookup(l);
				if(p != null){
					int depth = p.snd();
					PrefixList.PrefixSkipNode node = p.fst();
					while(node != null){
						Literal unifAble = node.l;
						// An exact complement needs no bindings, so the search goes on once and
						// the remaining candidates are not tried.
						if(l.equals(unifAble.negate())){
							unification(literals, i+1, unifies, pl, interp);
							return;
						}
						Substitution sub = new Substitution();
						// keySub applies the bindings to every literal, including positions
						// already passed.
						if(unify(l, unifAble.negate(), sub)){
							List<Literal> n_literals = new ArrayList<>();
							for(Literal literal : literals){
								n_literals.add(sub.keySub(literal));
							}
							unification(n_literals, i+1, unifies, pl, interp);
						}
						node = node.next[depth];
					}
				} 
			} else {
				unification(literals, i+1, unifies, pl, interp);
			}
		} else {
			Clause unify = new Clause();
			unify.addAll(literals);
			unifies.add(unify);
		}
	}
	
	/**
	 * Longest key minus its trailing mark; null gives Integer.MAX_VALUE and an empty collection 0.
	 */
	public static int height(Collection<Literal> p){
		if(p == null){
			return Integer.MAX_VALUE;
		}
		int h = 0;
		for(Literal l : p){
			h = Math.max(h, l.key.length-1);
		}
		return h;
	}
	
	public static void disunification(List<Literal> l, int i, Set<Clause> disUnifies, ELInterpretation interp){
		PrefixList pl = new PrefixList(TermParser.fsmap.size() + TermParser.psmap.size());
		for(Literal p : interp){
			pl.addNode(p);
		}
		disunification(l, i, disUnifies, pl, interp.inter);
	}

	/**
	 * A clause is recorded only at the first literal that term_inter makes false, with the earlier
	 * literals already instantiated; running past the end records nothing.
	 */
	public static void disunification(List<Literal> l, int i, Set<Clause> disUnifies, PrefixList interp, Interpretation term_inter){
		if(i >= l.size()){
			return;
		}
		Literal lit = l.get(i);
		if(term_inter.interpret(lit)){
			Pair<PrefixList.PrefixSkipNode, Integer> p = interp.lookup(lit);
			if(p != null){
				int depth = p.snd();
				PrefixList.PrefixSkipNode node = p.fst();
				while(node != null){
					Literal unifAble = node.l;
					Substitution sub = new Substitution();
					if(lit.equals(unifAble.negate())){
						disunification(l, i+1, disUnifies, interp, term_inter);
						return;
					}
					if(unify(lit, unifAble.negate(), sub)){
						List<Literal> n_literals = new ArrayList<>();
						for(Literal literal : l){
							n_literals.add(sub.keySub(literal));
						}
						disunification(n_literals, i+1, disUnifies, interp, term_inter);
					}
					node = node.next[depth];
				}
			} else {
				// The list is split against every stored literal in turn: each list in set1 is
				// rewritten by the xdiffs substitutions for literal i against q, and the results
				// become the next set1.
				Set<List<Literal>> set1 = new HashSet<>();
				Set<List<Literal>> set2 = new HashSet<>();
				set1.add(l);
				for(Literal q : interp.list){
					for(List<Literal> ll : set1){
						List<Substitution> subs = xdiffs(ll.get(i), q);
						if(subs.isEmpty()){
							set2.add(ll);
						} else {
							for(Substitution s : subs){
								List<Literal> nll = new ArrayList<>();
								for(Literal term : ll){
									nll.add(s.keySub(term));
								}
								set2.add(nll);
							}
						}
					}
					// Swapping and clearing lets the old set1 collect the next round.
					Set<List<Literal>> temp = set1;
					set1 = set2;
					set2 = temp;
					set2.clear();
				}
				for(List<Literal> l1 : set1){
					disunification(l1, i+1, disUnifies, interp, term_inter);
				}
			}
		} else {
			Clause c = new Clause();
			c.addAll(l);
			disUnifies.add(c);
		}
	}
	
	/**
	 * temp is cleared per clause, so a variable name shared by two clauses gets a separate fresh
	 * variable in each, while repeats within one clause share one.
	 */
	public static ClauseList renameVariables(ClauseList clauses){
		Set<String> temp = new HashSet<>();
		ClauseList renamedClauses = new ClauseList();
		for(Clause c : clauses){
			Substitution sub = new Substitution();
			for(Literal l : c){
				sub = renameVariables(l, temp, sub);
			}
			renamedClauses.add(sub(c, sub));
			temp.clear();
		}
		return renamedClauses;
	}
	
	private static Clause sub(Clause c, Substitution sub){
		Clause c_= new Clause();
		for(Literal l : c){
			c_.add(sub.sub(l));
		}
		return c_;
	}
	
	/**
	 * A variable name first seen in this clause is bound to an argument-less Term over a variable
	 * from TermParser.newVar; the returned substitution from add is kept.
	 */
	private static Substitution renameVariables(Tree<Symbol> tree, Set<String> temp, Substitution sub){
		if (tree.val instanceof VariableSymbol) {
			if (!temp.contains(tree.val.name)) {
				String tname = tree.val.name;
				VariableSymbol newVar = TermParser.newVar(tname);
				temp.add(tname);
				Term t = new Term(newVar, new Term[] {});
				sub = sub.add(tree.val, t);
			}
		} else if (tree.val instanceof FunctionSymbol || tree.val instanceof PredicateSymbol) {
			for (Tree<Symbol> subTree : tree.subtrees) {
				sub = renameVariables(subTree, temp, sub);
			}
		}
		return sub;
	}

	/**
	 * Distinct names in order of first appearance.
	 */
	public static List<String> variables(ClauseList clauses){
		List<String> vars = new ArrayList<>();
		for (Clause c : clauses) {
			for (Literal l : c) {
				variables(l, vars);
			}
		}

		return vars;
	}
	
	public static List<String> variables(Clause c){
		List<String> vars = new ArrayList<>();
		for (Literal l : c) {
			variables(l, vars);
		}
		return vars;
	}
	
	private static void variables(Literal l, List<String> vars){
		for(int t : l.getKey()){
			if(TermParser.isVariable(t)){
				Symbol s = TermParser.sTable[t];
				if(!vars.contains(s.name)){
					vars.add(s.name);
				}
			}
		}
	}
	
	/**
	 * Listed variables start at 0, and unlisted ones found in l are counted too. For P(A,f(A))
	 * with vars [A,B], this gives A 2 and B 0.
	 */
	public static Map<VariableSymbol, Integer> occurrences(Literal l, List<VariableSymbol> vars){
		Map<VariableSymbol, Integer> vmap = new HashMap<>();
		for(int i = 0; i < vars.size(); i++ ){
			vmap.put(vars.get(i), 0);
		}
		occurrences(l, vars, vmap);
		return vmap;
	}
	
	public static void occurrences(Literal l, List<VariableSymbol> vars, Map<VariableSymbol, Integer> vmap){
		int[] key = l.getKey();
		// Stops before the mark entry.
		for(int i = 0; i < key.length-1; i++){
			int c = key[i];
			if(TermParser.isVariable(c)){
				Integer _occ = vmap.get(TermParser.sTable[c]);
				if(_occ == null){
					_occ = 0;
				}
				vmap.put((VariableSymbol) TermParser.sTable[c], _occ+1);
			}
		}
	}
	
	/**
	 * Collected in a HashSet, so the returned order is unspecified.
	 */
	public static List<VariableSymbol> FV(Collection<Literal> ls){
		List<VariableSymbol> vars = new ArrayList<>();
		Set<VariableSymbol> vset = new HashSet<>();
		for(Literal l : ls){
			FV(l, vset);
		}
		vars.addAll(vset);
		return vars;
	}
	
	public static void FV(Literal l, Set<VariableSymbol> vars){
		for(int c : l.getKey()){
			if(TermParser.isVariable(c)){
				vars.add((VariableSymbol)TermParser.sTable[c]);
			}
		}
	}
	
	/**
	 * Gives constants type v and each n-ary function a TFunction from an n-tuple of v to v. It
	 * then prints the xdiffs instances of p1 against p3 and the clauses disunification builds for
	 * [p1, p2].
	 */
	public static void main(String[] args){
		
		TermParser.addPredicateSymbol("P", 2);
		TermParser.addFunctionSymbol("f", 1);
		TermParser.addFunctionSymbol("h", 2);
		TermParser.addFunctionSymbol("a", 0);
		TermParser.addFunctionSymbol("b", 0);
		TermParser.addFunctionSymbol("c", 0);
		TermParser.addVariableSymbol("A");
		TermParser.addVariableSymbol("B");
		TermParser.addVariableSymbol("C");
		TermParser.addVariableSymbol("D");
		
		Collection<FunctionSymbol> fss = TermParser.fsmap.values();
		
		env = new TypeEnv();
		TVar v = new TVar(env);
		for(FunctionSymbol fs : fss){
			if(fs.arity == 0){
				env.bindType(fs.name, v);
			} else {
				Tuple domainType = new EmptyTuple();
				for(int i = 0; i < fs.arity; i++){
					domainType = new Tuple(v, domainType);
				}
				env.bindType(fs.name, new TFunction(domainType, v));
			}
		}
		
		
		Literal p1 = TermParser.parseLiteral("~P(f(A),B)");
		Literal p2 = TermParser.parseLiteral("~P(A,b))");
		Literal p3 = TermParser.parseLiteral("P(f(h(a,c)),b)");
		Literal p3_1 = TermParser.parseLiteral("P(h(a,c),b)");
		Literal p3_2 = TermParser.parseLiteral("P(h(a,a),b)");
		
		List<Substitution> xdiffs = xdiffs(p1, p3);
		for(Substitution s : xdiffs){
			System.out.println(s.keySub(p1));
		}
		
		List<Literal> literals = new ArrayList<>();
		literals.add(p1);
		literals.add(p2);
		
		Set<Clause> disUnifies = new HashSet<>();
		ELInterpretation i = new ELInterpretation(new TrivialBooleanInterpretation(false));
		i.add(p3);
		i.add(p3_1);
		i.add(p3_2);
		disunification(literals, 0, disUnifies, i);
		
		System.out.println(disUnifies);
	}
	
}
