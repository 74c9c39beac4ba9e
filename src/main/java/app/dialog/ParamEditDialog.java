/*
 * Popup for editing one stored parameter. onCreate loads the ParamsData saved at index and fills
 * the name, value, min and max fields from it. On confirm, those fields and this dialog go to a
 * ParamConfirmListener; cancel goes to a ClickListener with code 5. That listener reads the
 * handler, seek bar and index to post the new label, update the bar and save the params.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.ParamsData;

import app.common.ClickListener;
import app.tabs.ParamHandler;
import app.mimevex.handlers.PrefsUtils;

public final class ParamEditDialog extends AlertDialog {
    public final Handler handler;
    public final int index;
    public final AppCompatSeekBar seekBar;
    public final TextView textView;

    public ParamEditDialog(Context context, int index, ParamHandler paramHandler, TextView textView, AppCompatSeekBar seekBar) {
        super(context, R.style.TransparentDialog);
        this.handler = paramHandler;
        this.textView = textView;
        this.seekBar = seekBar;
        this.index = index;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_popup_window);
        EditText nameText = findViewById(R.id.et_name);
        EditText valueText = findViewById(R.id.et_value);
        EditText minText = findViewById(R.id.et_min);
        EditText maxText = findViewById(R.id.et_max);
        // The fields start from the values PrefsUtils returns for this index.
        ParamsData params = PrefsUtils.loadParams(this.index);
        nameText.setText(params.name);
        valueText.setText(String.valueOf(params.current));
        minText.setText(String.valueOf(params.min));
        maxText.setText(String.valueOf(params.max));
        findViewById(R.id.btn_confirm).setOnClickListener(new ParamConfirmListener(this, nameText, valueText, minText, maxText));
        findViewById(R.id.btn_cancel).setOnClickListener(new ClickListener(this, 5));
    }
}
