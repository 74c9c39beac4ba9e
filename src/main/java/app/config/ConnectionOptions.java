/*
 * Plain mutable holder for connection settings. init stores only the application, and every other
 * field stays zero until assigned, so timeoutMs read before then is 0.
 */
package app.config;

import android.app.Application;

/**
 * Connection settings set after consent on the splash screen; CharacteristicWriter reads
 * timeoutMs for its write timeout.
 */
public final class ConnectionOptions {
    public Application application;
    public int mode;
    public long timeoutMs;
    public int maxRetries;
    public long retryIntervalMs;
    public long scanTimeoutMs;

    /**
     * Keeps the application; the caller sets the other fields after this.
     */
    public void init(Application application) {
        this.application = application;
    }
}
