// Stands for Material's BottomSheetBehavior with the inset internals the first commit reads, which the
// real com.google.android.material.bottomsheet.BottomSheetBehavior does not expose.
// Compile-only: no job of the app reaches it.
package p;

public class BottomSheetBehavior {
    // gesture inset at the bottom
    public int p;
    // padding follows the bottom, left and right insets
    public boolean r;
    public boolean s;
    public boolean t;
    // margins follow the left, right and top insets
    public boolean v;
    public boolean w;
    public boolean x;
    // bottom inset
    public int y;
    // top inset
    public int z;

    // Recomputes the peek height from the insets above.
    public void x() {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
