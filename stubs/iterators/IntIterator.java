// Stands for the Kotlin library's iterator over unboxed ints. Compile-only: no job of the app reaches it.
package iterators;

import java.util.Iterator;

public abstract class IntIterator implements Iterator<Integer> {
    @Override
    public final Integer next() {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }

    public abstract int nextInt();
}
