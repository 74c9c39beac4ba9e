/*
 * Handles the two buttons of DeviceActionDialog's delete prompt. Action 0 tries to unpair the
 * dialog's Bluetooth device and, on success, removes its entry from the adapter's list and
 * refreshes the list. Any other action just closes the dialog. If removeBond returns false or
 * throws, a toast tells the user to unpair in system settings.
 */
package app.dialog;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;

import com.norravio.mimevex.data.model.DeviceData;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.bluetooth.DeviceListAdapter;
import app.mimevex.handlers.PrefsUtils;

public final class RemoveDeviceListener implements View.OnClickListener {
    public final int action;
    public final DeviceActionDialog dialog;

    public RemoveDeviceListener(DeviceActionDialog deviceActionDialog, int action) {
        this.action = action;
        this.dialog = deviceActionDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Object adapterValue = dialog.value;
                Object deviceData = dialog.data;
                // Without an adapter nothing is unpaired or removed, and the dialog just closes.
                if (adapterValue != null) {
                    try {
                        BluetoothDevice device = ((DeviceData) deviceData).getDevice();
                        // removeBond is hidden from the public API, so it is called by reflection
                        Method method = device.getClass().getMethod("removeBond", new Class[0]);
                        method.setAccessible(true);
                        boolean removed = ((Boolean) method.invoke(device, new Object[0])).booleanValue();
                        Log.e("CustomDialogRemoveDevic", "removeBond isRemoved: " + removed);
                        // The list entry is dropped only when removeBond reports success; a false
                        // result leaves the list untouched.
                        if (removed) {
                            DeviceListAdapter adapter = (DeviceListAdapter) dialog.value;
                            DeviceData data = (DeviceData) deviceData;
                            ArrayList dataList = adapter.devices;
                            if (dataList != null) {
                                // The list is only changed if the adapter has one; otherwise the
                                // bond is still removed but no row changes.
                                dataList.remove(data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            PrefsUtils.showToast("清除失败, 请前往系统设置取消配对");
                        }
                    } catch (Exception e) {
                        Log.e("CustomDialogRemoveDevic", "removeBond error: ", e);
                        PrefsUtils.showToast("清除失败, 请前往系统设置取消配对");
                    }
                }
                // Action 0 dismisses on every path, including failure.
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
