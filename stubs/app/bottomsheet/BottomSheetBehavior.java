// Stands for Material's BottomSheetBehavior with the inset internals the app's JoystickController reads,
// which the real com.google.android.material.bottomsheet.BottomSheetBehavior does not expose.
// Compile-only: no job of the app reaches it.
package app.bottomsheet;

public class BottomSheetBehavior {
    public int gestureInsetBottom;
    // padding follows the bottom, left and right insets
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    // margins follow the left, right and top insets
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int insetBottom;
    public int insetTop;

    // Recomputes the peek height from the insets above.
    public void updatePeekHeight() {
        // This stub always throws, unlike Material's behaviour, which recomputes the peek height.
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
