// Stands for Material's theme attribute lookup for a view's component, used by the app's ThemeColors.
// Compile-only: no job of the app reaches it.
package app.theme;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttrResolver {
    /**
     * Always throws here; Material's returns the resolved TypedValue.
     */
    public static TypedValue resolveAttrForView(Context context, String componentName, int attr) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
