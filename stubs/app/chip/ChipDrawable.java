// Stands for Material's chip drawable (a shape drawable, so getOutline(Outline) is the Drawable one).
// Compile-only: no job of the app reaches it.
package app.chip;

import android.graphics.drawable.GradientDrawable;

/**
 * Material's ChipDrawable extends MaterialShapeDrawable, not GradientDrawable.
 */
public class ChipDrawable extends GradientDrawable {
    // whether the drawable draws the chip text itself
    public boolean shouldDrawText;
    // the chip text the drawable holds
    public CharSequence text;
}
