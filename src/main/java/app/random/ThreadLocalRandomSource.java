/*
 * Supplies random numbers from the calling thread's ThreadLocalRandom instead of a shared Random.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

// 以当前线程的 ThreadLocalRandom 作为随机数来源
public final class ThreadLocalRandomSource extends AbstractRandom {
    /**
     * The instance is fetched on every call and not stored, because ThreadLocalRandom.current()
     * belongs to the calling thread.
     */
    @Override // app.random.AbstractRandom
    public final Random getRandom() {
        ThreadLocalRandom threadLocalRandomCurrent = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(threadLocalRandomCurrent, "current()");
        return threadLocalRandomCurrent;
    }
}
