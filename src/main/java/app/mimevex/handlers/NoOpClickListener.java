/*
 * A click listener whose onClick does nothing for every kind; kind is kept only as a field.
 */
package app.mimevex.handlers;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Neither variant does anything on click
    }
}
