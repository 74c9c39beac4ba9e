/*
 * Holds a root and two more views as untyped Objects plus a kind number, and exposes the root as a
 * LinearLayout through the ViewBinding contract.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

// 根视图为 LinearLayout 的 ViewBinding
public final class LinearLayoutBinding implements ViewBinding {
    public final int kind;
    public final Object root;
    public final Object second;
    public final Object third;

    public LinearLayoutBinding(Object root, Object second, Object third, int kind) {
        this.kind = kind;
        this.root = root;
        this.second = second;
        this.third = third;
    }

    @Override
    public View getRoot() {
        LinearLayout layout;
        // Both branches cast root the same way, so kind does not change the result; a root that is
        // not a LinearLayout throws ClassCastException here.
        switch (this.kind) {
            case 0:
                layout = (LinearLayout) this.root;
                break;
            default:
                layout = (LinearLayout) this.root;
                break;
        }
        return layout;
    }
}
