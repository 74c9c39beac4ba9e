// Stands for a Material date picker's parcelable month. Abstract because no job of the app reaches it:
// compile-only, it never writes a parcel.
package com.google.android.material.datepicker;

import android.os.Parcelable;

public abstract class t_2 implements Parcelable {
    // The month for a year and a month number.
    public static t_2 a(int year, int month) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
