/*
 * Shows one of two popups, chosen by the constructor that built the dialog: a prompt to delete a
 * paired device from a list, or an editor for a speed value stored under a key. Each constructor
 * sets mode. onCreate then casts the untyped data and value fields to the types that mode's
 * constructor stored, so mode and field types must stay in step. Button clicks go to separate
 * listener objects that are handed this dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norravio.mimevex.R;
import com.norravio.mimevex.WheelApplication;
import com.norravio.mimevex.data.model.DeviceData;

import app.bluetooth.DeviceListAdapter;
import app.common.ClickListener;
import app.mimevex.handlers.MenuClickListener;
import app.mimevex.handlers.PrefsUtils;

public final class DeviceActionDialog extends AlertDialog {
    /**
     * In mode 0 this is the DeviceData to delete, read by onCreate and RemoveDeviceListener; in
     * mode 1 it is the TextView passed in.
     */
    public final Object data;
    public final int mode;
    /**
     * In mode 0 this is the DeviceListAdapter the device is removed from; in mode 1 it is the key
     * string.
     */
    public final Object value;

    public DeviceActionDialog(Context context, DeviceData deviceData, DeviceListAdapter deviceListAdapter) {
        super(context, R.style.TransparentDialog);
        this.mode = 0;
        this.value = deviceListAdapter;
        this.data = deviceData;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Mode 0 builds the delete prompt; any other mode, which the constructors limit to 1,
        // builds the speed editor.
        switch (this.mode) {
            case 0:
                super.onCreate(bundle);
                setContentView(R.layout.layout_popup_window3);
                DeviceData deviceData = (DeviceData) this.data;
                ((TextView) findViewById(R.id.tv_message)).setText(WheelApplication.instance.getString(R.string.dialog_delete_message) + (deviceData.getType() + ":") + deviceData.getDevice().getName());
                findViewById(R.id.btn_confirm).setOnClickListener(new RemoveDeviceListener(this, 0));
                findViewById(R.id.btn_cancel).setOnClickListener(new RemoveDeviceListener(this, 1));
                return;
            default:
                super.onCreate(bundle);
                setContentView(R.layout.layout_popup_window5);
                EditText editText = findViewById(R.id.et_speed);
                // The saved label for the key is appended to whatever text the layout already
                // gives the field.
                editText.append(PrefsUtils.getSpeedLabel((String) this.value));
                findViewById(R.id.btn_confirm).setOnClickListener(new MenuClickListener(6, this, editText));
                findViewById(R.id.btn_cancel).setOnClickListener(new ClickListener(this, 7));
                return;
        }
    }

    public DeviceActionDialog(FragmentActivity activity, TextView textView, String key) {
        super(activity, R.style.TransparentDialog);
        this.mode = 1;
        this.data = textView;
        this.value = key;
    }
}
