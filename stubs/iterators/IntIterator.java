// Stands for the Kotlin library's iterator over unboxed ints. Compile-only: no job of the app reaches it.
package iterators;

import java.util.Iterator;

public abstract class IntIterator implements Iterator<Integer> {
    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
