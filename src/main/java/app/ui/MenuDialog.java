/*
 * A plain Dialog that adds nothing beyond the context passed to Dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog for the page menus; MenuClickListener sets its content and shows it.
 */
public final class MenuDialog extends Dialog {

    public MenuDialog(Context context) {
        super(context);
    }
}
