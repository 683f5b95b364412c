/*
 * checkNotNull returns its argument so that it can wrap an expression, and throws a
 * NullPointerException with no message on null.
 */
package http.core.util;

/**
 * Argument checks of the HTTP core.
 */
public final class Validator {

    private Validator() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
