/*
 * Runs one dialog or list action on the UI thread, picked by type: 0 refreshes the scan and saved
 * device adapters, 1 shows the connecting dialog with its subtitle, and any other value dismisses
 * the dialog. BluetoothController posts type 1 from showProgress and type 2 from hideProgress.
 */
package app.devices;

import android.app.Dialog;
import android.widget.TextView;

import com.norravio.mimevex.R;

import app.dialog.SubTitleDialog;

public final class ConnectDialogTask implements Runnable {

    public final int type;

    public final BluetoothController controller;

    public ConnectDialogTask(BluetoothController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                controller.deviceAdapter.notifyDataSetChanged();
                controller.savedAdapter.notifyDataSetChanged();
                break;
            case 1:
                // The dialog is created once per MainActivity2 (its onDestroy drops it) and reused for later shows.
                if (controller.progressDialog == null && controller.activity != null) {
                    controller.progressDialog = new SubTitleDialog(controller.activity);
                }
                SubTitleDialog progress = controller.progressDialog;
                // The text is fetched before show() but written into the subtitle view only after
                // that view exists; a null subtitle view leaves the text unset.
                String connecting = controller.activity.getString(R.string.dialog_connect_ing);
                // show() runs onCreate, which makes the subtitle view, so the text is set after it.
                controller.progressDialog.show();
                TextView subTitle = progress.subTitleView;
                if (subTitle != null) {
                    subTitle.setText(connecting);
                }
                break;
            // Covers type 2 and any other value; a dialog that was never created is skipped.
            default:
                Dialog dialog = controller.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

}
