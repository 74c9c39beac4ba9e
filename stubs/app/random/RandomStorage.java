// Stands for the Kotlin library's per-thread store of a java.util.Random. Compile-only: no job of the app reaches it.
package app.random;

public final class RandomStorage extends ThreadLocal<Object> {
    @Override
    protected Object initialValue() {
        // Throws here; Kotlin's gives a new java.util.Random.
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
