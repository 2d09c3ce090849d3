package logic.data;

import java.util.Comparator;
import java.util.TreeSet;

import logic.concurrent.data.LiteralComparator;

/**
 * 
 * Representation for a clause. A clause is a TreeSet ordered by 
 * the literal comparator of all literals. 
 *
 */

@SuppressWarnings("serial")
public class Clause extends TreeSet<Literal> {
	
	public static class LiteralLSCptr implements Comparator<Literal> {
		public static LiteralLSCptr instance = new LiteralLSCptr();
		public static LiteralComparator lc = new LiteralComparator();
		public int compare(Literal o1, Literal o2) {
			return lc.compare(o1, o2);
		}
	}
	
	public Clause() {
		super(LiteralLSCptr.instance);
	}

	public Literal max(){
		return last();
	}
}
