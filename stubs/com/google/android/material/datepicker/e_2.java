// Stands for a Material date picker's validator holding one point in time, rebuilt from a parcel by the
// app's ParcelCreatorFactory. Compile-only: no job of the app reaches it.
package com.google.android.material.datepicker;

public final class e_2 {
    public e_2(long point) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
