package app.state;

/**
 * App-wide flag set on the splash screen.
 */
public final class ConnectionState {
    /** Set once the user has agreed on the splash screen. */
    public static boolean connected;
}
