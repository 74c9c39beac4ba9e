// Stands for Material's theme attribute lookup, used by the app's ThemeColors.
// Compile-only: no job of the app reaches it.
package app.theme;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttrResolver {
    private ThemeAttrResolver() {
    }

    // The attribute's value in the context's theme, or null when the theme does not set it.
    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    // As resolveAttr, but a missing attribute is an error naming the component that needs it.
    public static TypedValue resolveAttrForView(Context context, String componentName, int attr) {
        TypedValue value = resolveAttr(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(componentName + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return value;
    }
}
