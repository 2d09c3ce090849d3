/*
 * Checked exception carrying an optional message and cause.
 */
package jfp.dynamic;

import java.io.IOException;

public class TokenStreamException extends Exception {

    public TokenStreamException(Throwable cause) {
        super(cause);
    }

    /**
     * Java picks this overload over the Throwable one for IOException arguments; both only set the
     * cause.
     */
    public TokenStreamException(IOException ex) {
        super(ex);
    }

    public TokenStreamException() {
    }

    public TokenStreamException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenStreamException(String message) {
        super(message);
    }

}
