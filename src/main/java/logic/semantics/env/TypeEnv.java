/*
 * Type variable environment built on TVarEnvironment whose environment lookup, value-type get and
 * value-type set methods each throw UnsupportedOperationException.
 */
package logic.semantics.env;

import jfp.environment.TVarEnvironment;
import jfp.environment.TypeVariableEnvironmentInterface;

public class TypeEnv extends TVarEnvironment implements TypeVariableEnvironmentInterface {

    /**
     * No setup beyond the superclass's no-argument constructor.
     */
    public TypeEnv() {
    }

    public TypeVariableEnvironmentInterface getTypeVariableEnvironment() {
        throw new UnsupportedOperationException();
    }

    public Object getValType(String name) {
        throw new UnsupportedOperationException();
    }

    public void setValType(String name, Object value) {
        throw new UnsupportedOperationException();
    }
}
