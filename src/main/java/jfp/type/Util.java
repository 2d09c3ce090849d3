/*
 * Type helpers for the checker: finding a runtime value's type, instantiating a type in a
 * type-variable environment, and unifying two types. unifiable settles Java classes, function and
 * list mismatches, and type variables itself. Otherwise it hands off to the "unify" visitor of the
 * first type, after wrap has turned a Tuple into a visitable TTuple. Unifying a variable reads its
 * binding in its own environment, then either binds it to an instance of the other type or unifies
 * that binding further. Bindings made before a failure are kept, and the static on flag and logger
 * are shared by every caller.
 */
package jfp.type;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jfp.datatype.List;
import jfp.datatype.Tuple;
import jfp.dynamic.ASTException;
import jfp.dynamic.ExtensibleAST;
import jfp.dynamic.TokenStream;
import jfp.environment.TypeVariableEnvironmentInterface;

public class Util {

	/*
	 * Determines the type of the given object.
	 */
	public static Object type(Object value) {
		// List values report their own element-aware type, other values their Java class, and null
		// gives null.
		Object type = null;
		if(value instanceof List)
			type = ((List)value).getType();
		else if(value != null)
			type = value.getClass();
		return type;
	}

	public static boolean on = true;
	
	public static Object getTypeInstance(Object value, TypeVariableEnvironmentInterface e) {
		// Logging and the on flag are switched off while instantiating, and switched back on only
		// if they were on at entry, so nested calls leave them off.
		boolean isOff = !on;
		logger.setLevel(Level.OFF);
		on = false;
		Object result = null;
		try {
			// Classes are already concrete; other types go to the "instantiate" visitor.
			result = value instanceof Class ? value : wrap(value).visitedBy("instantiate",e);
		} catch (ASTException err) {
			// On a visitor error the trace is printed and null is returned, which unifyTVar treats
			// as failure.
			err.printStackTrace();
		}
		if(!isOff) {
			logger.setLevel(Level.ALL);
			on = true;
		}
		logger.log(new LogRecord(DEBUG, "instantiate: " + value + " => " + result));
		return result;
	}
	
	static Logger logger = Logger.getAnonymousLogger();
	/**
	 * The lowest possible level, so these records pass the logger only when its level is ALL, as
	 * getTypeInstance sets it.
	 */
	public static final Level DEBUG = Level.parse(Integer.toString(Integer.MIN_VALUE));
	
	public static Object typeInstance(Object value, TypeVariableEnvironmentInterface e) {
		return getTypeInstance(type(value), e);
	}

	/**
	 * Checks whether the two given types are unifiable in the given type environment. Represents the unification
	 * using the provided type environment. Such a unification is not "undoable" if the types do not unify
	 */
	public static boolean unifiable(Object type, Object type2, TypeVariableEnvironmentInterface e) throws ASTException {
		return unifiable(type, e, type2, e);
	}

	public static boolean unifiable(Object type, TypeVariableEnvironmentInterface e1, Object type2,
			TypeVariableEnvironmentInterface e2) throws ASTException {
		logger.log(new LogRecord(DEBUG, "unify: " + type + " " + type2));
		// Identical references unify at once, which covers a variable against itself.
		if (type == type2) {
			return true;
		}
		if ((type instanceof Class && type2 instanceof TFunction)
				|| (type instanceof TFunction && type2 instanceof Class)) {
			return false;
		}
		if ((type instanceof Class && type2 instanceof TList)
				|| (type instanceof TList && type2 instanceof Class)) {
			return false;
		}
		// Variables are checked before the class rule, so a variable can bind to a class such as
		// Integer.
		if (type instanceof TVar) {
			return unifyTVar((TVar) type, e1, type2, e2);
		}
		if (type2 instanceof TVar) {
			return unifyTVar((TVar) type2, e2, type, e1);
		}
		// With no variable left, a class unifies only with an equal class.
		if (type instanceof Class || type2 instanceof Class) {
			return type.equals(type2);
		}
		return (boolean) wrap(type).visitedBy("unify", e1, wrap(type2), e2);
	}
	
	public static ExtensibleAST wrap(Object o) {
		if(o instanceof Tuple) return new TTuple((Tuple<?, ?>) o);
		// Anything other than a Tuple must already be an ExtensibleAST, or this cast fails.
		return (ExtensibleAST) o;
	}
	
	public static Object unwrap(ExtensibleAST o) {
		if(o instanceof TTuple) return ((TTuple) o).getTuple();
		return o;
	}
	
	static boolean unifyTVar(TVar tvar, Object o, TypeVariableEnvironmentInterface e) throws ASTException {
		return unifyTVarWithOtherType(tvar, e, o, e);
	}
	
	static boolean unifyTVar(TVar tvar, TypeVariableEnvironmentInterface e1, Object o, TypeVariableEnvironmentInterface e2) throws ASTException {
		// An AST node lets the variable's own "unify" visitor decide, before the constant check.
		if (o instanceof ExtensibleAST) {
			return (boolean) tvar.visitedBy("unify", e1, (ExtensibleAST)o, e2);
		}
		
		if(tvar.constant)
			return false;

		Object type = tvar.getNonNullReference(e1);
		// A variable that resolves to itself is unbound, so it takes an instance of the other
		// type.
		if (type.equals(tvar)) {
			Object instance = getTypeInstance(o, e2);
			if (instance == null) return false;
			tvar.setReference(instance, e1);
			return true;
		} else {
			// A bound variable unifies through its binding instead.
			return unifiable(type, e1, o, e2);
		}
		
	}

	public static boolean unifyTVarWithOtherType(TVar tvar, TypeVariableEnvironmentInterface e1, Object o,
			TypeVariableEnvironmentInterface e2) throws ASTException {
		// Two constants unify only when equal; a constant unifies with nothing else.
		if (tvar.constant) {
			if(o instanceof TVar && ((TVar)o).constant)
				return tvar.equals(o);
			return false;
		}
		Object type = tvar.getNonNullReference(e1);
		if (type.equals(tvar)) {
			Object instance = getTypeInstance(o, e2);
			if (instance == null) return false;
			tvar.setReference(instance, e1);
			return true;
		} else
			return unifiable(type, e1, o, e2);
	}
	

	public static Object unifyAll(java.util.List<ExtensibleAST> alternatives, TypeVariableEnvironmentInterface e) throws ASTException{
		Object type = null;
		for (ExtensibleAST a : alternatives) {
			// Each alternative's type is unified with the running type, and on success the running
			// type becomes this alternative's instantiated type, carrying the new bindings. An
			// empty list gives a fresh variable.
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
		Util.logger = logger;
	}

	public static Object parse(String expression, Map<String, TVar> map) throws ClassNotFoundException, IOException {
		return TypeParser.parseExp(new TokenStream(expression), map);
	}

	public static Set<TVar> definedTypeVariables(Object type){
		Set<TVar> result = new HashSet<TVar>();

		// Variables are gathered from function domains and ranges, list elements, tuple heads and
		// tails, and union parameters; classes and names add none.
		if(type == null)
			return result;
		
		if(type instanceof TVar)
			result.add((TVar) type);
		else if(type instanceof TFunction){
			result.addAll(definedTypeVariables(((TFunction)type).domainType));
			result.addAll(definedTypeVariables(((TFunction)type).rangeType));
		}else if(type instanceof TList){
			result.addAll(definedTypeVariables(((TList) type).getElementType()));
		}else if(type instanceof Tuple<?, ?>){
			result.addAll(definedTypeVariables(((Tuple) type).hd()));
			result.addAll(definedTypeVariables(((Tuple) type).tl()));
		} else if(type instanceof TDisjointUnion){
			Object[] tparams = ((TDisjointUnion) type).typeParameters;
			for(Object tparam : tparams)
				result.addAll(definedTypeVariables(tparam));
		}

		return result;
	}

	public static Object createIntersectionType(Object ...values){
		return new TIntersection(Arrays.asList(values));
	}
}
