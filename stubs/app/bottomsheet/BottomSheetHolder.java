// Stands for Material's bottom-sheet insets callback: the behaviour it serves and whether it takes the
// gesture insets. Compile-only: no job of the app reaches it.
package app.bottomsheet;

public class BottomSheetHolder {
    public BottomSheetBehavior behavior;
    public boolean handleGestureInsets;
}
