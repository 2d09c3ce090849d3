/*
 * Unchecked exception for type errors, thrown by unifyAll when two alternatives' types do not
 * unify.
 */
package jfp.type;

@SuppressWarnings("serial")
public class TypeException extends RuntimeException {

	public TypeException(){
		super();
	}
	
	public TypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public TypeException(String message) {
		super(message);
	}
	
	public TypeException(Throwable cause){
		super(cause);
	}
	

}
