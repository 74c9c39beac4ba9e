package app.random;

import app.network.ConnectionState;

import java.util.Random;

public final class DefaultPlatformRandom extends AbstractRandom {
    public final RandomStorage storage = new RandomStorage();

    @Override
    public final Random defaultPlatformRandom() {
        Object random = this.storage.get();
        // The storage holds an untyped value, so it is checked and cast to Random on each call.
        ConnectionState.checkNotNullValue(random, "implStorage.get()");
        return (Random) random;
    }
}
