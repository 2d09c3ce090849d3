/*
 * Indexes literals in a trie over the entries of Literal.getKey(), leaving out the final end tag;
 * every node has n child slots, so key values must be below n. Each node points to the skip node
 * of the literal that created it, and skip nodes chain literals that share a key prefix, in
 * insertion order. lookup stops at the first variable or the end tag and returns a chain head plus
 * a position, which the caller walks through next, as main does.
 */
package logic.data;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import jfp.datatype.Pair;

import logic.syntax.TermParser;

/**
 * 
 * Prefix (trie) Tree implementation for a list of literals, which can produce 
 * a list of literals that unify with a given literal l from a List. 
 *
 */
public class PrefixList {
	public class PrefixNode {
		public PrefixSkipNode pointer;
		public PrefixNode[] subtrees;

		public PrefixNode(PrefixSkipNode pointer) {
			this.pointer = pointer;
			subtrees = new PrefixNode[n];
		}
		
		public String toString(){
			return toString("", 0);
		}
		
		public String toString(String s, int i){
			String r = s + (pointer==null? "*" : TermParser.sTable[i]+":"+pointer.l )+"(\n";
			int j=0;
			for(PrefixNode pn: subtrees){
				r+=pn!=null? pn.toString(s+" ", j)+"\n" :"";
				j++;
			}
			return r + s + ")";
		}
	}

	/**
	 * next[i] leads to the next stored literal whose key agrees on entries 0..i; tail, indexed
	 * from headStart, holds each chain's last node.
	 */
	public class PrefixSkipNode {
		public PrefixSkipNode[] tail;
		public PrefixSkipNode[] next;
		public Literal l;
		public int headStart;

		public PrefixSkipNode(Literal l) {
			this.l = l;
			next = new PrefixSkipNode[l.size() - 1];
		}

		/**
		 * Appends this to prev's chain at position i and makes it the tail; needs i >=
		 * prev.headStart, true since prev created the node at depth i+1.
		 */
		public void join(PrefixSkipNode prev, int i) {
			prev.tail[i - prev.headStart].next[i] = this;
			prev.tail[i - prev.headStart] = this;
		}

		public void startNew(int index) {
			headStart = index;
			tail = new PrefixSkipNode[l.size() - 1 - index];
			Arrays.fill(tail, this);
		}
	}

	PrefixNode node;

	public List<Literal> list = new LinkedList<Literal>();

	public int n;

	public PrefixList(int n) {
		this.n = n;
		node = new PrefixNode(null);
	}

	/**
	 * Example: with key [k0,k1,k2,end] stored, adding [k0,k1,k3,end] descends two nodes, joins at
	 * positions 0 and 1, calls startNew(2) and creates one node.
	 */
	public boolean addNode(Literal l) { // return true if l not in PrefixList
		// yet
		PrefixNode n = node;
		int key[] = l.getKey();
		int i = 0;
		// A complete path means an equal key is already stored, so nothing changes.
		while (i < key.length - 1 && n.subtrees[key[i]] != null)
			n = n.subtrees[key[i++]];
		if (i == key.length - 1)
			return false;
		n = node;
		i = 0;
		PrefixSkipNode prev = new PrefixSkipNode(l);
		for (; i < key.length - 1; i++) {
			if (n.subtrees[key[i]] == null) {
				prev.startNew(i);
				break;
			}
			n = n.subtrees[key[i]];
			prev.join(n.pointer, i);
		}
		if (i < key.length - 1) {
			for (; i < key.length - 1; i++)
				n = n.subtrees[key[i]] = new PrefixNode(prev);
			list.add(l);
			return true;
		} else
			return false;
	}

	public Pair<PrefixSkipNode,Integer> lookup(Literal l) {
		PrefixNode n = node;
		int key[] = l.getKey();
		int i = 0;
		
		// Stopping at depth i returns position i-1, the chain of all literals sharing the first i
		// entries, so every literal under a query variable becomes a candidate.
		while (n.subtrees[key[i]] != null) {
			n = n.subtrees[key[i]];
			i++;
			//a variable means non-ground, consider all terms below it
			//and last element of key is always end tag
			if (TermParser.isVariable(key[i]) 
					|| i == key.length - 1){
				return new Pair<PrefixSkipNode,Integer>(n.pointer, i - 1);
			}
		}
		return null;
	}

	public String toString() {
		return list.toString();
	}

	public static void main(String[] args) {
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
		Literal l = TermParser.parseLiteral("P(f(A),B)");
		Literal l4 = TermParser.parseLiteral("P(A,b))");
		Literal l1 = TermParser.parseLiteral("P(f(h(a,c)),b)");
		Literal l2 = TermParser.parseLiteral("P(h(a,c),b)");
		Literal l3 = TermParser.parseLiteral("P(h(a,a),b)");
		PrefixList pl = new PrefixList(10);
		pl.addNode(l1);
		pl.addNode(l2);
		pl.addNode(l3);
		System.out.println(pl.node);

		Pair<PrefixList.PrefixSkipNode, Integer> r = pl.lookup(l);
		if (r != null)
			for (PrefixList.PrefixSkipNode t = r.fst(); t != null; t = t.next[r
					.snd()])
				System.out.println(t.l);
		Pair<PrefixList.PrefixSkipNode, Integer> r4 = pl.lookup(l4);
		if (r4 != null)
			for (PrefixList.PrefixSkipNode t = r4.fst(); t != null; t = t.next[r4
					.snd()])
				System.out.println(t.l);
	}
}
