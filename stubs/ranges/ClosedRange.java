// Stands for the Kotlin library's closed range of comparable values. Compile-only: no job of the app reaches it.
package ranges;

/**
 * Unlike Kotlin's generic ClosedRange<T>, this one is raw and has no contains().
 */
public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();

    boolean isEmpty();
}
