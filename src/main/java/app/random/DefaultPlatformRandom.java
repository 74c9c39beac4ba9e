package app.random;

import app.state.ConnectionState;

import java.util.Random;

public final class DefaultPlatformRandom extends AbstractRandom {
    public final RandomStorage storage = new RandomStorage();

    @Override
    public final Random getRandom() {
        Object random = this.storage.get();
        // The storage holds an untyped value, so it is checked and cast to Random on each call.
        ConnectionState.checkNotNullExpressionValue(random, "implStorage.get()");
        return (Random) random;
    }
}
