/*
 * Keeps the reason both as the Exception message and in its own final field.
 */
package app.tabs;

/**
 * A failed characteristic write; message is the reason text.
 */
public class WriteException extends Exception {
    public final String message;

    public WriteException(String message) {
        super(message);
        this.message = message;
    }
}
