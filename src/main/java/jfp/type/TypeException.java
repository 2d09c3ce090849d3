package jfp.type;

@SuppressWarnings("serial")
public class TypeException extends RuntimeException {

	public TypeException(){
		super();
	}
	
	public TypeException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public TypeException(String arg0) {
		super(arg0);
	}
	
	public TypeException(Throwable arg0){
		super(arg0);
	}
	

}
