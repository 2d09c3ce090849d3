/*
 * Turns a token stream into a type: a function, a disjoint union, a list, a tuple, a type
 * variable, a Java class or a plain name string. parseExp reads one parameter through parseParam,
 * then checks the next token. "->" nests to the right, so a -> b -> c parses as a -> (b -> c).
 * "of" collects the following parameters into a union. Any other token is pushed back for the
 * caller, which lets bracket and tuple parsing consume closing tokens and separators. The vars map
 * is passed through the whole parse, so a name already in it yields that same TVar object each
 * time.
 */
package jfp.type;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jfp.datatype.TupleFactory;
import jfp.dynamic.TokenStream;

public class TypeParser {

	private static final String FUNC = "->";
	private static final String OF   = "of";

	public static Object parse(TokenStream t) throws ClassNotFoundException, IOException{
		return parseExp(t,new HashMap<String,TVar>());
	}
	public static Object parse(TokenStream t, Map<String, TVar> vars) throws ClassNotFoundException, IOException{
		return parseExp(t,vars);
	}


	public static Object parseExp(TokenStream t, Map<String,TVar> vars) throws ClassNotFoundException, IOException {
		Object left = parseParam(t,vars);
		if(!t.moreTokens()) return left;

		String next = t.nextToken();
		if(FUNC.equals(next)) {
			Object right = parseExp(t,vars);
			return new TFunction<Object, Object>(left,right);
		}else if(next.equals(OF)){
			List<Object> params = new ArrayList<Object>();
			while(t.moreTokens()) {
				Object param = parseParam(t,vars);
				// parseParam returns null at a closing token or at end of input, which ends the
				// union's parameter list.
				if(param == null) break;
				params.add(param);
			}
			// The name before "of" must have parsed as a plain String, or this cast fails.
			return new TDisjointUnion(new TGenericType((String)left, params.size()), params.toArray());
		}else{
			t.push();
			return left;
		}
	}

	private static Object parseParam(TokenStream t, Map<String,TVar> vars) throws ClassNotFoundException, IOException {
		String s = t.nextToken();
		Object res = null;
		if(s.equals("(")){
			res = parseExp(t, vars);
			// Discards the closing ")" token.
			t.nextToken();
		}else if(s.equals("[")){
			res = new TList<Object>(parseExp(t, vars));
			t.nextToken();
		}else if(s.equals("<")){
			List<Object> args = new ArrayList<Object>();
			String n = t.nextToken();
			// The empty tuple "<>" gives no elements.
			if(!n.equals(">")){
				t.push();
				do{
					Object a = parseExp(t, vars);
					args.add(a);
				}while(!(n = t.nextToken()).equals(">"));
			}
			res = TupleFactory.create(args);
		}else if(vars.containsKey(s)){
			res = vars.get(s);
		}else if(s.startsWith("!")){
			// A "!" prefix makes a fresh variable, named without the "!", which is not added to
			// vars.
			res = new TVar(s.substring(1));
		}else if(s.contains(".")){
			res = Class.forName(s);
		}else if(s.equals("]") || s.equals(")") || s.equals("|") || s.equals(";") || s.equals(">")){
			// Closing tokens are pushed back and null is returned, so the enclosing construct
			// reads them.
			t.push();
		}else if(t.tokenType() == StreamTokenizer.TT_EOF){
			// ignore
		}else{
			res = s;
		}
		return res;
	}
	

}
