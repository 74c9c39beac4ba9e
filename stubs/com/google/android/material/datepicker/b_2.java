// Stands for a Material date picker's parcelable date validator. Compile-only: no job of the app reaches it.
package com.google.android.material.datepicker;

import android.os.Parcelable;

public interface b_2 extends Parcelable {
}
