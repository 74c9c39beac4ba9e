// Stands for Material's text-appearance font callback. Compile-only: no job of the app reaches it.
package app.font;

import android.graphics.Typeface;

public abstract class FontCallbackBase {
    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}
