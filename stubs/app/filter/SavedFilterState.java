// Stands for a library filter's saved state, rebuilt from a parcel by the app's ParcelCreatorFactory.
// Compile-only: no job of the app reaches it.
package app.filter;

import android.os.Parcel;

public final class SavedFilterState {
    public SavedFilterState(Parcel parcel) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
