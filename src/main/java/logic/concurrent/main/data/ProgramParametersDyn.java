/*
 * Holds program-wide settings as static fields that start from the ProgramParameters constants or
 * fixed values and can be changed while the program runs. Every getter and setter is static
 * synchronized, so calls made through them lock on the class object and see each other's writes.
 * There is no instance state, so every caller shares one set of values.
 */
package logic.concurrent.main.data;

/**
 * 
 * Parameters that can be changed at runtime.
 *
 */
public class ProgramParametersDyn implements ProgramParameters{

public static synchronized boolean isHasConjecture() {
	return hasConjecture;
}

public static synchronized void setHasConjecture(boolean hasConjecture) {
	ProgramParametersDyn.hasConjecture = hasConjecture;
}

public static String fileName = "";
/**
 * Stays false until setHasConjecture is called.
 */
public static boolean hasConjecture = false;
public static synchronized String getFileName() {
	return fileName;
}

public static synchronized void setFileName(String fileName) {
	ProgramParametersDyn.fileName = fileName;
}

//time out in miliseconds, default is 10 minutes 
	public static int timeout = TIMEOUT; 
	
	//infer possible types
	public static boolean typeInference = ProgramParameters.TYPE_INFERENCE;
	
	//equality handling
	public static boolean equality = false;
	
	//whether to falsify and filter out false input 
	public static boolean falsification = true;
	
	public static boolean verbose = false;

	public static synchronized boolean isVerbose() {
	return verbose;
}
	
	public static synchronized boolean getInitialInterpretation() {
		return initial;
	}

	public static synchronized void setInitialInterpretation(boolean initial) {
		ProgramParametersDyn.initial = initial;
	}

	public static synchronized void setVerbose(boolean verbose) {
	ProgramParametersDyn.verbose = verbose;
}

	/**
	 * Reached only through getInitialInterpretation and setInitialInterpretation; starts at the
	 * language default of false.
	 */
	private static boolean initial;
	
	public static synchronized int getDiff() {
		return diff;
	}

	public static synchronized void setDiff(int diff) {
		ProgramParametersDyn.diff = diff;
	}

	/**
	 * Private like initial, so getDiff and setDiff are the only way to reach it; starts at 0.
	 */
	private static int diff = 0;
	
	public static synchronized boolean isFalsification() {
		return falsification;
	}

	public static synchronized void setFalsification(boolean falsification) {
		ProgramParametersDyn.falsification = falsification;
	}

	public static synchronized boolean isEquality() {
		return equality;
	}

	public static synchronized void setEquality(boolean equality) {
		ProgramParametersDyn.equality = equality;
	}

	/**
	 * @return the timeout
	 */
	public static synchronized int getTimeout() {
		// Milliseconds; the default TIMEOUT of 600000 is 600 seconds, that is 10 minutes.
		return timeout;
	}
	
	public static synchronized void setTimeout(int timeout) {
		ProgramParametersDyn.timeout = timeout;
	}
	
	public static synchronized void setTypeInference(boolean typeInference) {
		ProgramParametersDyn.typeInference = typeInference;
	}

	/**
	 * @return whether type inference is enabled
	 */
	public static synchronized boolean getTypeInference() {
		return typeInference;
	}
}
