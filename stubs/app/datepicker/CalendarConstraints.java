// Stands for a Material date picker's calendar constraints, rebuilt from a parcel by the app's
// ParcelCreatorFactory. Compile-only: no job of the app reaches it.
package app.datepicker;

import com.google.android.material.datepicker.CalendarConstraints.DateValidator;

public final class CalendarConstraints {
    /**
     * Always throws here, unlike Material's, which builds the constraints.
     */
    public CalendarConstraints(Month start, Month end, DateValidator validator, Month openAt, int firstDayOfWeek) {
        throw new UnsupportedOperationException("stand-in: no job of the app reaches it");
    }
}
