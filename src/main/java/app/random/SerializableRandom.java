/*
 * Keeps no state of its own and forwards both calls to the shared PlatformRandom instance; the
 * constructor argument is ignored.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandom extends PlatformRandom implements Serializable {
    public SerializableRandom(int i) {}

    @Override
    public final int nextInt() {
        return PlatformRandom.instance.nextInt();
    }

    @Override
    public final int nextBits() {
        return PlatformRandom.instance.nextBits();
    }
}
