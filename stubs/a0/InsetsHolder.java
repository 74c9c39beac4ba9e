// Stands for Material's window-insets callback holder (the bottom sheet's is a p.BottomSheetHolder).
// Compile-only: no job of the app reaches it.
package a0;

public interface InsetsHolder {
}
