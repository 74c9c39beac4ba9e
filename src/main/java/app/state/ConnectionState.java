package app.state;

/**
 * App-wide connection flag and the null check used by the random sources.
 */
public final class ConnectionState {
    /** Set once the user has agreed on the splash screen. */
    public static boolean connected;

    /**
     * Throws NullPointerException naming the expression when value is null.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
