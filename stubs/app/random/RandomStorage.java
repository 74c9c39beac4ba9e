// Stands for the Kotlin library's per-thread store of a java.util.Random. Compile-only: no job of the app reaches it.
package app.random;

import java.util.Random;

public final class RandomStorage extends ThreadLocal<Object> {
    // Each thread gets its own Random on first get().
    @Override
    protected Object initialValue() {
        return new Random();
    }
}
