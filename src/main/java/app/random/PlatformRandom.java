/*
 * Base for random sources: holds a shared instance made by RandomProvider and a serializable one
 * that forwards to it.
 */
package app.random;

import app.platform.RandomProvider;

public abstract class PlatformRandom {
    public static final SerializableRandom serializable = new SerializableRandom(0);
    public static final PlatformRandom instance = RandomProvider.instance.create();

    abstract public int nextBits();

    abstract public int nextInt();
}
