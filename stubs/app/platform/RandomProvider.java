// Stands for the Kotlin library's platform implementations, which pick the default random.
// Compile-only: no job of the app reaches it.
package app.platform;

import app.random.PlatformRandom;

public class RandomProvider {
    public static final RandomProvider instance = new RandomProvider();

    /**
     * Always throws here; the Kotlin library's returns a random.
     */
    public PlatformRandom create() {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
