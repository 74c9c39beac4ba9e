// Stands for Material's chip drawable (a shape drawable, so getOutline(Outline) is the Drawable one).
// Compile-only: no job of the app reaches it.
package app.chip;

import android.graphics.drawable.GradientDrawable;

public class e_2 extends GradientDrawable {
    // whether the drawable draws the chip text itself
    public boolean G0;
    // the chip text the drawable holds
    public CharSequence H;
}
