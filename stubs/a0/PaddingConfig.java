// Stands for Material's record of a view's initial padding. Compile-only: no job of the app reaches it.
package a0;

public class PaddingConfig {
    public int leftPadding;
    public int rightPadding;
    public int bottomPadding;
}
