package app.devices;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.norravio.mimevex.widgets.RippleBackground;

import app.bluetooth.DeviceListAdapter;
import app.bluetooth.DeviceScanAdapter;
import app.dialog.SubTitleDialog;
import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.transport.ClientSocketThread;

/**
 * The BluetoothController class holds the Bluetooth connection state
 * and updates the UI with the device connection status.
 */
public final class BluetoothController {

    /**
     * One shared controller for the whole app.
     */
    public static final BluetoothController INSTANCE = new BluetoothController();

    /**
     * Static, and set by MainThreadTask when a status is shown.
     */
    public static boolean connected;
    public ClientSocketThread transport;
    public BluetoothConnection connection;
    public TextView statusText;
    public RippleBackground ripple;
    public int connectionType;
    public SubTitleDialog progressDialog;
    public DeviceListAdapter savedAdapter;
    public DeviceScanAdapter deviceAdapter;
    public Activity activity;
    public String linkType;
    public BluetoothAdapter adapter;
    public BleClientThread reader;

    public BluetoothController() {
    }


    /**
     * Shows the connecting dialog on the UI thread; without an activity nothing is shown.
     */
    public final void showProgress() {
        if (activity != null) {
            activity.runOnUiThread(new ConnectDialogTask(this, 1));
        }
    }

    /**
     * Hides the progress dialog if it is currently displayed.
     * The dialog is dismissed on the UI thread.
     */
    public final void hideProgress() {
        // Without an activity nothing is posted, so the dialog stays as it is.
        if (activity != null) {
            // Type 2 goes to the dismiss branch.
            activity.runOnUiThread(new ConnectDialogTask(this, 2));
        }
    }

    /**
     * Updates the connection status on the UI thread.
     * An empty status shows the not-connected message instead.
     */
    public final void showConnectStatus(String status) {
        // Both are needed by the posted task. If either is unset, the status update is dropped
        // without notice.
        if (activity == null || statusText == null) return;
        activity.runOnUiThread(new MainThreadTask(this, status, 1));
    }

}
