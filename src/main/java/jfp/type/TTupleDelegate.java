/*
 * Type operations for TTuple, working on its underlying Tuple as a head and tail. Unification
 * walks it by index, type variable collection and instantiate recurse on head and tail, and inst
 * loops down the tail and rebuilds with TupleFactory.
 */
package jfp.type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jfp.datatype.Tuple;
import jfp.datatype.TupleFactory;
import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TypeASTDelegate;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TTupleDelegate extends TypeASTDelegate {

	@Override
	public Object unify_env(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei, ExtensibleAST otherAst,
			TypeVariableEnvironmentInterface env1) throws ASTException {
		// theAst is cast before the other side is checked, so this delegate expects a TTuple as
		// its own node.
		TTuple theTTuple = (TTuple) theAst;
		if (otherAst instanceof TTuple) {
			TTuple otherTuple = (TTuple) otherAst;
			Tuple theT = theTTuple.getTuple();
			Tuple otherT = otherTuple.getTuple();
			// Tuples of different arity give false; equal arity unifies index by index and stops
			// at the first failing pair.
			if (theT.arity() == otherT.arity()) {
				for (int i = 0; i < theT.arity(); i++) {
					boolean unifiable = jfp.type.Util.unifiable(
							theT.toArray()[i], tvei, otherT.toArray()[i], env1);
					if (!unifiable)
						return false;

				}
				return true;
			}

		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object type_variables(ExtensibleAST theAst, TypeVariableEnvironmentInterface tvei) throws ASTException {
		Tuple thetuple = ((TTuple) theAst).getTuple();
		// Arity zero ends the recursion on the tail with an empty set.
		if (thetuple.arity()==0) return new HashSet();
		else
		{
			Set set=new HashSet();
			set.addAll(Util.definedTypeVariables(thetuple.hd()));
			set.addAll(Util.definedTypeVariables(thetuple.tl()));
			return set;
		}

		
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object instantiate(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		Tuple thetuple = ((TTuple) theAst).getTuple();

		// An empty tuple is returned unchanged; otherwise the head is substituted and the tail is
		// substituted recursively, and the tail must come back as a Tuple for the cast.
		if (thetuple.arity() == 0) {
			return thetuple;
		} else {
			return new Tuple(jfp.type.Util.getTypeInstance(thetuple.hd(), tvei),
					(Tuple) jfp.type.Util.getTypeInstance(thetuple.tl(), tvei));
		}
	}

	@Override
	public Object inst(ExtensibleAST theAst,
			TypeVariableEnvironmentInterface tvei) throws ASTException {
		Tuple tuple = ((TTuple)theAst).tuple;
		
		List list=new ArrayList();
		// Example: for (a, int) it collects inst of a, then of int, stops when the tail's arity
		// reaches 0, and TupleFactory builds a tuple from the two results.
		while (tuple.arity()>0) {
			list.add(Util.wrap(tuple.hd()).visitedBy("inst",tvei));
			tuple=tuple.tl();
		}
		return TupleFactory.create(list);
		
	}

}
