// Stands for a Material date picker's parcelable month. Abstract because no job of the app reaches it:
// compile-only, it never writes a parcel.
package app.datepicker;

import android.os.Parcelable;

public abstract class Month implements Parcelable {
    // The month for a year and a month number.
    public static Month create(int year, int month) {
        // Always throws here; Material's returns that month.
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
