// Stands for a Material time picker's time model, rebuilt from a parcel by the app's ParcelCreatorFactory.
// Compile-only: no job of the app reaches it.
package app.timepicker;

import android.os.Parcel;

public final class TimeModel {
    /**
     * Always throws; Material's reads its state from the parcel.
     */
    public TimeModel(Parcel parcel) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
