/*
 * Popup that edits a KeyData's name and message. onCreate fills two text fields from the entry and
 * wires confirm to a ChartNameClickListener, which is given the dialog and both fields. Cancel
 * goes to a ClickListener with code 6.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.KeyData;

import app.common.ClickListener;
import app.mimevex.handlers.ChartNameClickListener;

public final class KeyEditDialog extends AlertDialog {
    public final Button button;
    /**
     * The index and button are kept for the listeners; onCreate itself never reads them.
     */
    public final int index;
    public final KeyData key;

    public KeyEditDialog(Context context, int index, KeyData keyData, Button button) {
        super(context, R.style.TransparentDialog);
        this.key = keyData;
        this.button = button;
        this.index = index;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_popup_window2);
        EditText nameText = findViewById(R.id.et_name);
        EditText msgText = findViewById(R.id.et_content);
        KeyData keyData = this.key;
        nameText.setText(keyData.name);
        // msg goes through String.valueOf, so it does not have to be a string itself.
        msgText.setText(String.valueOf(keyData.msg));
        findViewById(R.id.btn_confirm).setOnClickListener(new ChartNameClickListener(this,nameText,msgText));
        findViewById(R.id.btn_cancel).setOnClickListener(new ClickListener(this, 6));
    }
}
