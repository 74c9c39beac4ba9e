/*
 * Minimal popup that inflates its layout and keeps the subtitle TextView. That reference stays
 * null until onCreate runs, so callers must set its text only after the dialog is shown.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norravio.mimevex.R;

public final class SubTitleDialog extends AlertDialog {
    public TextView subTitleView;

    public SubTitleDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_popup_window4);
        this.subTitleView = findViewById(R.id.tv_sub_title);
    }
}
