// Stands for a library widget's saved state, rebuilt from a parcel by the app's ParcelCreatorFactory.
// Compile-only: no job of the app reaches it.
package app.widget;

import android.os.Parcel;

public final class SavedViewState {
    public SavedViewState(Parcel parcel) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
