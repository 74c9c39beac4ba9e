/*
 * Hands out the java.util.Random kept in its RandomStorage; a null from storage fails at once with
 * a NullPointerException.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class DefaultPlatformRandom extends AbstractRandom {
    public final RandomStorage storage = new RandomStorage();

    @Override
    public final Random getRandom() {
        Object random = this.storage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return (Random) random;
    }
}
