// Stands for Material's view helpers. Compile-only: no job of the app reaches it.
package a0;

import android.view.View;

public final class ViewUtils {
    public static boolean isLayoutRtl(View view) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
