package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.e_2;
import com.google.android.material.datepicker.t_2;
import com.google.android.material.timepicker.g_2;

import app.filter.SavedFilterState;
import app.widget.SavedViewState;

/**
 * One creator shared by several Parcelable types; kind picks the type, and any kind other than 0
 * to 5 builds a g_2.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case reads fields in the order its type writes them, so that order must not change.
        switch (this.kind) {
            case 0:
                return new BluetoothDeviceInfo(parcel);
            case 1:
                return new SavedViewState(parcel);
            case 2:
                return new SavedFilterState(parcel);
            case 3: {
                // The third value is read before the fourth but passed after it
                t_2 first = (t_2) parcel.readParcelable(t_2.class.getClassLoader());
                t_2 second = (t_2) parcel.readParcelable(t_2.class.getClassLoader());
                t_2 third = (t_2) parcel.readParcelable(t_2.class.getClassLoader());
                com.google.android.material.datepicker.b_2 fourth = (com.google.android.material.datepicker.b_2) parcel.readParcelable(com.google.android.material.datepicker.b_2.class.getClassLoader());
                int readInt = parcel.readInt();
                return new com.google.android.material.datepicker.c_2(first, second, fourth, third, readInt);
            }
            case 4:
                return new e_2(parcel.readLong());
            case 5:
                // Two ints are read in order as the two arguments of t_2.a.
                return t_2.a(parcel.readInt(), parcel.readInt());
            default:
                return new g_2(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Kinds must match createFromParcel so each array holds the type that kind creates.
        switch (this.kind) {
            case 0:
                return new BluetoothDeviceInfo[i];
            case 1:
                return new SavedViewState[i];
            case 2:
                return new SavedFilterState[i];
            case 3:
                return new com.google.android.material.datepicker.c_2[i];
            case 4:
                return new e_2[i];
            case 5:
                return new t_2[i];
            default:
                return new g_2[i];
        }
    }
}
