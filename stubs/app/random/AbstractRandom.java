// Stands for the Kotlin library's random backed by a java.util.Random. Compile-only: no job of the app reaches it.
package app.random;

import java.util.Random;

public abstract class AbstractRandom {
    public abstract Random getRandom();
}
