// Stands for Material's Chip (a check box) with the two internals the app reads, which the
// real com.google.android.material.chip.Chip does not expose. Compile-only: no job of the app reaches it.
package app.chip;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public class Chip extends AppCompatCheckBox {
    // the chip's drawable
    public ChipDrawable chipDrawable;
    // the chip's own checked-change listener, called before the user's one
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListenerInternal;

    /**
     * chipDrawable stays null here, while Material's Chip creates one in its constructor.
     */
    public Chip(Context context) {
        super(context);
    }
}
