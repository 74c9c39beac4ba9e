// Stands for a Material time picker's time model, rebuilt from a parcel by the app's ParcelCreatorFactory.
// Compile-only: no job of the app reaches it.
package com.google.android.material.timepicker;

import android.os.Parcel;

public final class g_2 {
    public g_2(Parcel parcel) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
