/*
 * Wraps a ConstraintLayout root and one TextView as a ViewBinding, keeping a kind number alongside
 * them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout root;
    public final TextView text;

    public ConstraintTextBinding(ConstraintLayout root, TextView text, int kind) {
        this.kind = kind;
        this.root = root;
        this.text = text;
    }

    public ConstraintLayout getLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        // Only a default branch exists, so every kind value, 0 or any other, returns the same root
        // layout.
        switch (this.kind) {
            default:
                return this.root;
        }
    }
}
