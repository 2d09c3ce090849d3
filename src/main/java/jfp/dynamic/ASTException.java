/*
 * Checked exception that AST visits declare, with the standard message-and-cause constructor
 * combinations.
 */
package jfp.dynamic;

public class ASTException extends Exception {

    public ASTException(Throwable cause) {
        super(cause);
    }

    public ASTException(String message, Throwable cause) {
        super(message, cause);
    }

    public ASTException(String message) {
        super(message);
    }

    public ASTException() {
    }

}
