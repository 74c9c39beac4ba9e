// Stands for the Kotlin library's int progression, the base of the app's IntRange (step 1, so last is
// kept as given). Compile-only: no job of the app reaches it.
package ranges;

public class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
