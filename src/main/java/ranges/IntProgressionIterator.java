package ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

/** An iterator over a progression of values of type {@code Int}.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {

    public final int step;
    public final int end;
    public boolean hasNextValue;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean valid = true;
        // The progression is empty when the step points away from last, e.g. first 5, last 1, step
        // 1.
        if (step > 0 ? first > last : first < last) {
            valid = false;
        }
        this.hasNextValue = valid;
        // An empty iterator starts at last, so the first nextInt call reaches the end check and
        // throws.
        this.next = this.hasNextValue ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return hasNextValue;
    }

    @Override
    public final int nextInt() {
        int value = next;
        // Reaching last returns it once and clears the flag; any further call lands here again and
        // throws.
        if (value == end) {
            if (!hasNextValue) {
                throw new NoSuchElementException();
            }
            hasNextValue = false;
        } else {
            next = step + value;
        }
        return value;
    }

}
