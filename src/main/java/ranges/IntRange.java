/*
 * Closed integer range with step 1, built on IntProgression. A range is empty when first exceeds
 * last, and all empty ranges are equal and share the hash -1.
 */
package ranges;

import kotlin.ranges.IntProgression;

/** A range of values of type `Int`. */
public final class IntRange extends IntProgression implements ClosedRange {

    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public final Comparable getEndInclusive() {
        return getLast();
    }

    @Override
    public final Comparable getStart() {
        return getFirst();
    }

    @Override
    public final boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Bounds are compared unless both ranges are empty, so 5..3 equals 1..0.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                if (getFirst() != ((IntRange) other).getFirst()) {
                    return false;
                }
                if (getLast() != ((IntRange) other).getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For 2..4 this gives 31*2+4 = 66.
        return 31 * getFirst() + getLast();
    }

    @Override
    public final String toString() {
        // Empty ranges print their raw bounds, so EMPTY shows 1..0.
        return getFirst() + ".." + getLast();
    }

}
