// Stands for Material's pending font load of a text appearance. Compile-only: no job of the app reaches it.
package app.font;

import java.lang.ref.WeakReference;

public class FontLoadRequest {
    // set once the font has loaded or failed
    public boolean loaded;
    // the listener to tell, held weakly
    public WeakReference<FontLoadListener> listenerRef;
}
