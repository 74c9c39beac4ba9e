/*
 * Dispatches Parcelable creation by kind so that one class can serve as CREATOR for several types.
 * createFromParcel builds the object for the kind, and newArray returns a typed array for the same
 * kind. Both switches must keep the same kind-to-type mapping, or one creator would build objects
 * of one type and arrays of another.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints.DateValidator;
import com.google.android.material.datepicker.DateValidatorPointForward;

import app.datepicker.CalendarConstraints;
import app.datepicker.Month;
import app.filter.SavedFilterState;
import app.timepicker.TimeModel;
import app.widget.SavedViewState;

/**
 * One creator shared by several Parcelable types; kind picks the type, and any kind other than 0
 * to 5 builds a TimeModel.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Kinds 0 to 2 and the default hand reading to the type's own parcel constructor. Kinds 3
        // to 5 read fields here, so their read order must match how those types write themselves.
        switch (this.kind) {
            case 0:
                return new BluetoothDeviceInfo(parcel);
            case 1:
                return new SavedViewState(parcel);
            case 2:
                return new SavedFilterState(parcel);
            case 3: {
                // The third value is read before the fourth but passed after it
                Month start = parcel.readParcelable(Month.class.getClassLoader());
                Month end = parcel.readParcelable(Month.class.getClassLoader());
                Month openAt = parcel.readParcelable(Month.class.getClassLoader());
                DateValidator validator = parcel.readParcelable(DateValidator.class.getClassLoader());
                // The int read after the validator becomes the last constructor argument.
                return new CalendarConstraints(start, end, validator, openAt, parcel.readInt());
            }
            case 4:
                // Kind 4 reads a single long and builds a forward-point date validator from it.
                return DateValidatorPointForward.from(parcel.readLong());
            case 5:
                // Two ints are read in order as the year and month of Month.create.
                return Month.create(parcel.readInt(), parcel.readInt());
            default:
                return new TimeModel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must mirror createFromParcel's kinds exactly, including the TimeModel default.
        switch (this.kind) {
            case 0:
                return new BluetoothDeviceInfo[size];
            case 1:
                return new SavedViewState[size];
            case 2:
                return new SavedFilterState[size];
            case 3:
                return new CalendarConstraints[size];
            case 4:
                return new DateValidatorPointForward[size];
            case 5:
                return new Month[size];
            default:
                return new TimeModel[size];
        }
    }
}
