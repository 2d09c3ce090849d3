package logic.concurrent.data;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import logic.data.Literal;
import logic.data.PrefixList;
import logic.syntax.TermParser;

/**
 * Comparator for ground literals by their integer key signatures.
 * 
 * Literals are associated with integer array signatures (keys). New literals are
 * registered in a prefix list dictionary; whenever the dictionary changes, the
 * check point set is cleared.
 *
 */
public class LiteralComparator implements Comparator<Literal> {

	public static HashMap<Literal,Integer> groundUnitLiterals = new HashMap<>();

	public static PrefixList prefixList;

	public static Set<Object> checkPoints = new HashSet<Object>();

	private static int id = 0;

	public static void initiatePrefixList() {
		prefixList = new PrefixList(TermParser.fsmap.size() + TermParser.psmap.size());
	}

	/**
	 * Add a new literal to the dictionary. If it is new, the literal and its
	 * negation are registered and all check points are cleared.
	 * @param l
	 */
	public static void addLiteral(Literal l) {
		if(prefixList.addNode(l)) {
			addGroundUnitLiterals(l);
			addGroundUnitLiterals(l.negate());
			checkPoints.clear();
		}
	}

	/**
	 * add an clause object (a node) in checkpoint set
	 * @param o
	 */
	public static void addCheckPoint(Object o) {
		checkPoints.add(o);
	}

	/**
	 * test whether a clause is in check point.
	 * @param o
	 * @return
	 */
	public static boolean hasCheckPoint(Object o) {
		return checkPoints.contains(o);
	}

	/**
	 * Add a unit ground literal to the dictionary with a fresh id.
	 * @param l
	 */
	public static void addGroundUnitLiterals(Literal l) {
		groundUnitLiterals.put(l, id++);
	}

	/**
	 * Compare two ground literals by their keys: a shorter key is less. Keys of the same length are compared element by element.
	 */
	@Override
	public int compare(Literal lit1, Literal lit2) {
		int[] nlit1 = lit1.getKey();
		int[] nlit2 = lit2.getKey();
		int n1 = nlit1.length;
		int n2 = nlit2.length;
		if(n1 < n2) {
			return -1;
		}
		if(n1 > n2) {
			return 1;
		}
		for(int i = 0; i < n1; ++i) {
			if(nlit1[i] < nlit2[i]) {
				return -1;
			}
			if(nlit1[i] > nlit2[i]) {
				return 1;
			}
		}
		return 0;
	}

}
