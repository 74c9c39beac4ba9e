// Stands for a Material date picker's calendar constraints, rebuilt from a parcel by the app's
// ParcelCreatorFactory. Compile-only: no job of the app reaches it.
package com.google.android.material.datepicker;

public final class c_2 {
    public c_2(t_2 start, t_2 end, b_2 validator, t_2 openAt, int firstDayOfWeek) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
