/*
 * Builds the clauses that make the equality predicate reflexive, symmetric and transitive, then
 * one substitution clause for each function symbol and each non-equality predicate symbol of
 * positive arity. Before building terms, it registers the variable names it needs in TermParser's
 * shared variable map, so repeated calls reuse the same symbols. Clauses are appended to one
 * ClauseList in that order and returned.
 */
package logic.data;

import java.util.Collection;

import logic.syntax.TermParser;

/**
 * 
 * Generation of equality axioms.
 *
 */
public class EqualityAxioms {
	public static ClauseList generateEqualityAxioms(Collection<FunctionSymbol> fc, Collection<PredicateSymbol> pc){
		ClauseList cl= new ClauseList();
		Clause c1, c2, c3;
		// Each name is added only when absent, so a variable the parser already knows keeps its
		// existing symbol.
		if(!TermParser.vsmap.containsKey("X"))
			TermParser.addVariableSymbol("X");
		if(!TermParser.vsmap.containsKey("Y"))
			TermParser.addVariableSymbol("Y");
		if(!TermParser.vsmap.containsKey("Z"))
			TermParser.addVariableSymbol("Z");
		PredicateSymbol ps=TermParser.getEqualityPredicate();
		Literal ll;
		
		//X = X
		c1= new Clause();
		Term[] noArgs=new Term[0];
		Term x=new Term(TermParser.vsmap.get("X"), noArgs);
		Term y=new Term(TermParser.vsmap.get("Y"), noArgs);
		Term z=new Term(TermParser.vsmap.get("Z"), noArgs);
	
		c1.add(new Literal(true, ps,new Tree[]{x,x}));
		cl.add(c1);
		//  X /= Y | Y = X
		c2= new Clause();
		c2.add(new Literal(false, ps,new Tree[]{x,y}));
		c2.add(new Literal(true, ps,new Tree[]{y,x}));
		cl.add(c2);
		 //X /= Y | Y /= Z | X = Z
		c3= new Clause();
		c3.add(new Literal(false, ps,new Tree[]{x,y}));
		c3.add(new Literal(false, ps,new Tree[]{y,z}));
		c3.add(new Literal(true, ps,new Tree[]{x,z}));
		cl.add(c3);
		
		//functional rules:  X_1/=Y_1 | ...| X_n/=Y_n | f(X_1,...,X_n) = f(Y_1,...,Y_n)
		//for each function symbol
		for(FunctionSymbol fs : fc){
			c1= new Clause();
			// Example: for a binary f the loop adds X0/=Y0 and X1/=Y1, then f(X0,X1) = f(Y0,Y1),
			// giving a three-literal clause; constants add nothing.
			if(fs.arity>0){
				Term[] lt1=new Term[fs.arity];
				Term[] lt2=new Term[fs.arity];
				int i;
				// Argument variables are named X0, X1, ... and Y0, Y1, ..., separate from X, Y and
				// Z above, and the same names are reused for every symbol.
				for(i=0; i<fs.arity; i++){
					if(!TermParser.vsmap.containsKey("X"+i))
						TermParser.addVariableSymbol("X"+i);
					if(!TermParser.vsmap.containsKey("Y"+i))
						TermParser.addVariableSymbol("Y"+i);
					lt1[i]=new Term(TermParser.vsmap.get("X"+i), noArgs);
					lt2[i]=new Term(TermParser.vsmap.get("Y"+i), noArgs);
					
					ll= new Literal(false, ps,new Tree[]{lt1[i],lt2[i]});
					c1.add(ll);
				}
				ll= new Literal(true, ps,new Tree[]{new Term(fs, lt1),new Term(fs, lt2)});	
				c1.add(ll);
				
				cl.add(c1);		
			}
		}
		
		//predicate rules: X_1/=Y_1 | ...| X_n/=Y_n | ~p(X1,..,Xn)| p(Y_1, ...,Y_n)
		for(PredicateSymbol psn : pc){
			if(psn.equals(TermParser.getEqualityPredicate()))
				continue;
			c1= new Clause();
			if(psn.arity>0){
				Term[] lt1=new Term[psn.arity];
				Term[] lt2=new Term[psn.arity];
				Literal ll1; 
				int i;
				for(i=0; i<psn.arity; i++){
					if(!TermParser.vsmap.containsKey("X"+i))
						TermParser.addVariableSymbol("X"+i);
					if(!TermParser.vsmap.containsKey("Y"+i))
						TermParser.addVariableSymbol("Y"+i);
					lt1[i]=new Term(TermParser.vsmap.get("X"+i), noArgs);
					lt2[i]=new Term(TermParser.vsmap.get("Y"+i), noArgs);
					ll= new Literal(false, ps,new Tree[]{lt1[i],lt2[i]});
					c1.add(ll);
				}

				// The arrays that fill the disequalities also become the argument lists of the
				// negated and positive predicate literals.
				ll1= new Literal(false, psn,lt1);
				c1.add(ll1);
				
				ll1= new Literal(true, psn,lt2);
				c1.add(ll1);
				
				cl.add(c1);		
			}
		}
		
		return cl;
	}
}
