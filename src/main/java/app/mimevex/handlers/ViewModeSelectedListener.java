/*
 * Switches the activity between Bluetooth and WIFI connection modes when the mode spinner's
 * selection changes. In Bluetooth mode, the bonded-devices list is shown and both device lists are
 * refreshed. In WIFI mode, the bonded list is hidden with INVISIBLE, so it keeps its space in the
 * layout, and only the scan list is refreshed.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.data.model.Constant;

import app.devices.BluetoothController;

/**
 * 选择连接模式事件监听器
 */
public final class ViewModeSelectedListener implements AdapterView.OnItemSelectedListener {

    public final MainActivity2 activity;

    public ViewModeSelectedListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // 不处理
    }

    /**
     * 选择项被改变的时候调用
     * @param position 被选择的项的位置索引
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Android also calls this when the spinner first sets its selection, so the mode for the
        // starting position is applied without any user action.
        Log.i("MainActivity2", "onItemSelected position: " + position);
        // Position 0 is Bluetooth (mode 1) and any other position is WIFI (mode 2). The mode is
        // written to three places that must agree. Scan and disconnect handling branch on
        // connectionMode.
        if (position == 0) {
            // 蓝牙连接模式
            activity.bondedDevicesList.setVisibility(View.VISIBLE);
            activity.connectionMode = Constant.ConnectType.BLUETOOTH;
            // The scan list adapter's mode must be changed before it is refreshed below, so that
            // its rows are rebuilt for the new mode.
            activity.newDevicesAdapter.mode = 1;
            BluetoothController.INSTANCE.connectionType = Constant.ConnectType.BLUETOOTH;
            RecyclerView.Adapter bondedAdapter = activity.bondedDevicesAdapter;
            if (bondedAdapter != null) {
                bondedAdapter.notifyDataSetChanged();
            }
            RecyclerView.Adapter newAdapter = activity.newDevicesAdapter;
            if (newAdapter != null) {
                newAdapter.notifyDataSetChanged();
            }
        } else {
            // WIFI连接模式
            activity.bondedDevicesList.setVisibility(View.INVISIBLE);
            // 2代表WIFI模式
            activity.connectionMode = Constant.ConnectType.WIFI;
            activity.newDevicesAdapter.mode = 2;
            BluetoothController.INSTANCE.connectionType = Constant.ConnectType.WIFI;
            // Only the scan list is refreshed here because the bonded list is hidden in WIFI mode.
            activity.newDevicesAdapter.notifyDataSetChanged();
        }
    }
}
