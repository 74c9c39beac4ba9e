/*
 * A write's outcome arrives through onSuccess with the characteristic's value, or through onError
 * with a WriteException.
 */
package app.tabs;

import android.os.Handler;

/**
 * Receives the result of one characteristic write. key and handler are set by the writer that
 * registers the callback: key finds it in the connection's callbacks map, handler holds its
 * timeout message 49.
 */
public abstract class WriteCallback {
    public String key;
    public Handler handler;

    public abstract void onSuccess(byte[] value);

    public abstract void onError(WriteException error);
}
