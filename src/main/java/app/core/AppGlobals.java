/*
 * Holds a single ConnectionOptions created at class load; connectionOptions and instance refer to
 * the same object.
 */
package app.core;

import app.config.ConnectionOptions;

/**
 * The one ConnectionOptions object, under both names the code uses.
 */
public final class AppGlobals {
    public static final ConnectionOptions connectionOptions = new ConnectionOptions();
    public static final ConnectionOptions instance = connectionOptions;
}
