/*
 * Works on type structure directly instead of through visitors. getTypeInstance rebuilds function
 * and tuple types with each variable replaced by its reference in the environment. unifiable
 * matches functions by domain then range, and tuples element by element, binding variables through
 * unifyTVar. Only functions, tuples and variables are taken apart; any other pair unifies only if
 * both are the same object. Bindings made before a failure stay in the environment.
 */
package jfp.type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import jfp.datatype.List;
import jfp.datatype.Tuple;
import jfp.datatype.TupleFactory;
import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TokenStream;
import jfp.environment.TypeVariableEnvironmentInterface;

public class UtilQuick {

	/*
	 * Determines the type of the given object.
	 */
	public static Object type(Object value) {
		Object type = null;
		if(value instanceof List)
			type = ((List)value).getType();
		else if(value != null)
			type = value.getClass();
		return type;
	}

	public static boolean on = true;
	
	static Logger logger = Logger.getAnonymousLogger();
	public static final Level DEBUG = Level.parse(Integer.toString(Integer.MIN_VALUE));
	
	public static Object getTypeInstance(Object value, TypeVariableEnvironmentInterface e) {
		Object result;
		if(value instanceof TFunction) {
			TFunction f = (TFunction) value;
			// For example, a -> Integer with a bound to String becomes String -> Integer.
			result = new TFunction<Object, Object>(getTypeInstance(f.domainType, e), getTypeInstance(f.rangeType, e));
		}else if(value instanceof Tuple){
			Tuple<?, ?> t = (Tuple<?, ?>) value;
			ArrayList<Object> array = new ArrayList<Object>();
			// Walks the tuple by hd and tl until arity 0, then rebuilds it from the instantiated
			// elements.
			while(t.arity() > 0) {
				array .add(getTypeInstance(t.hd(), e));
				t = t.tl();
			}
			result = TupleFactory.create(array);
		}else if(value instanceof TVar) {
			TVar v = (TVar) value;
			// Resolves the variable once and does not instantiate the result further.
			result = v.getNonNullReference(e);
		}else {
			// Classes, names and any other types come back unchanged.
			result = value;
		}
		return result;
	}
	public static Object typeInstance(Object value, TypeVariableEnvironmentInterface e) {
		return getTypeInstance(type(value), e);
	}

	public static Object parse(String expression, Map<String, TVar> map) throws ClassNotFoundException, IOException {
		return TypeParser.parseExp(new TokenStream(expression), map);
	}

	public static Set<TVar> definedTypeVariables(Object type){
		Set<TVar> result = new HashSet<TVar>();

		if(type == null)
			return result;
		
		if(type instanceof TVar)
			result.add((TVar) type);
		else if(type instanceof TFunction){
			result.addAll(definedTypeVariables(((TFunction)type).domainType));
			result.addAll(definedTypeVariables(((TFunction)type).rangeType));
		}else if(type instanceof Tuple<?, ?>){
			result.addAll(definedTypeVariables(((Tuple) type).hd()));
			result.addAll(definedTypeVariables(((Tuple) type).tl()));
		}

		return result;
	}
	
	public static boolean unifiable(Object type, Object type2, TypeVariableEnvironmentInterface e) throws ASTException{
		if(type == type2){
			return true;
		}else if(type instanceof TFunction && type2 instanceof TFunction){
			TFunction f1 = (TFunction) type;
			TFunction f2 = (TFunction) type2;
			// The range is tried only if the domain unifies, but domain bindings remain when the
			// range fails.
			return unifiable(f1.domainType,f2.domainType, e) && unifiable(f1.rangeType,f2.rangeType, e);
		}else if(type instanceof Tuple && type2 instanceof Tuple){
			Tuple<?, ?> t1 = (Tuple<?, ?>) type;
			Tuple<?, ?> t2 = (Tuple<?, ?>) type2;
			// A length mismatch fails before any element is unified, so it makes no bindings.
			if(t1.arity() != t2.arity()) return false;
			// Both tuples advance together through tl, so element i is matched with element i.
			for(int i =0, l = t1.arity();i < l;i++,t1 = t1.tl(),t2=t2.tl())
				if(!unifiable(t1.hd(), t2.hd(), e)) return false;
			return true;
		}else if(type instanceof TVar){
			return unifyTVar((TVar) type, type2, e);
			
		}else if(type2 instanceof TVar){
			return unifyTVar((TVar) type2, type, e);
		}else{
			return false;
		}

	}
	
	static boolean unifyTVar(TVar tvar, Object o, TypeVariableEnvironmentInterface e) throws ASTException {
		Object type = tvar.getNonNullReference(e);
		// An unbound variable always succeeds; it is bound to o's instance unless that instance is
		// the variable itself.
		if (type.equals(tvar)) {
			Object type2 = getTypeInstance(o, e);
			if(!tvar.equals(type2)) tvar.setReference(type2, e);
			return true;
		} else {
			// A bound variable unifies through its binding.
			return unifiable(type, o, e);
		}
		
	}
	
	public static Object unifyAll(java.util.List<ExtensibleAST> alternatives, TypeVariableEnvironmentInterface e) throws ASTException{
		Object type = null;
		for (ExtensibleAST a : alternatives) {
			// Uses this class's unifiable, so alternatives that Util would accept through
			// visitors, such as two lists, fail here with TypeException.
			Object aType = a.visitedBy("type",e);
			if (type == null) {
				type = aType;
			} else if (unifiable(type, aType, e)) {
				type = getTypeInstance(aType,e);
			} else {
				throw new TypeException();
			}
		}

		if (type == null)
			type = new TVar(e);

		return type;

	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		UtilQuick.logger = logger;
	}

	public static Object createIntersectionType(Object ...values){
		return new TIntersection(Arrays.asList(values));
	}
}
